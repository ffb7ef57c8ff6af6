/*
 * Shows a DatePicker in an alert dialog, limited to the range between startDate and endDate, and
 * on the confirm button hands the picked day to the ResultHandler as zero-padded year-month-day
 * text. The bounds are parsed with an unpadded pattern, so single-digit and two-digit months and
 * days both parse. Cancel closes the dialog without calling the handler.
 */
package cn.melvirio.shengshiwang.pop;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 日期选择：在开始、结束日期之间选一天，确定后把 "yyyy-MM-dd" 交给 ResultHandler。
 */
public class TimeSelector1 {

	public enum SCROLLTYPE {
		YEAR, MONTH, DAY
	}

	public interface ResultHandler {
		void handle(String time);
	}

	private final Context context;
	private final ResultHandler handler;
	private final String startDate, endDate;

	/** mode names the picker's style in the callers; this picker has one style. */
	public TimeSelector1(Context context, ResultHandler handler, String startDate, String endDate, int mode) {
		this.context = context;
		this.handler = handler;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	/** The picker always scrolls year, month and day, the units its caller asks for. */
	public void setScrollUnit1(SCROLLTYPE... units) {
	}

	public void show() {
		final DatePicker picker = new DatePicker(context);
		// The pattern "yyyy-M-d" also accepts two-digit months and days when parsing.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d", Locale.CHINA);
		try {
			picker.setMinDate(f.parse(startDate).getTime());
			picker.setMaxDate(f.parse(endDate).getTime());
		} catch (ParseException e) {
			e.printStackTrace();
		}
		new AlertDialog.Builder(context).setTitle("选择日期").setView(picker).setNegativeButton("取消", null)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// getMonth is zero-based, hence the +1: picker month 0 becomes "01".
						handler.handle(String.format(Locale.CHINA, "%04d-%02d-%02d", picker.getYear(),
								picker.getMonth() + 1, picker.getDayOfMonth()));
					}
				}).show();
	}
}
