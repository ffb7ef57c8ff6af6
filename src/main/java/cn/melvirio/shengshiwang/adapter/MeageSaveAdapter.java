/*
 * Shows a user's saved posts in one of two row layouts, chosen by the static
 * MesageSaveFregment.type: "0" gives job postings, and anything else gives job-seeker posts with
 * an avatar, a category and a picture grid. The static flag MesageSaveFregment.chu shows or hides
 * a selection icon on every row. Tapping the icon flips the item's select flag and rebuilds the
 * static MesageSaveFregment.datas from every selected item, so the fragment and this adapter share
 * that list. setdata must be called before the list asks for a count, since getCount reads datas
 * directly.
 */
package cn.melvirio.shengshiwang.adapter;

import an.melvirio.appoaframework.adapter.BaseViewHolder;
import an.melvirio.appoaframework.adapter.MyBaseAdapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.DatumWork;
import cn.melvirio.shengshiwang.fragment.MesageSaveFregment;
import cn.melvirio.shengshiwang.weight.CircleImageView;
import cn.melvirio.shengshiwang.weight.NoScrollGridView;
import cn.melvirio.shengshiwang.weight.pic.MyImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class MeageSaveAdapter extends BaseAdapter{
	List<DatumWork> datas;
	Context context;
	/**
	 * Replaces the list reference only. The caller still has to refresh the list to redraw.
	 */
	public void setdata(List<DatumWork> list){
		this.datas=list;
	}
	public MeageSaveAdapter(Context context){
		this.context=context;
	}
	@Override
	public int getCount() {
		return datas.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(int postion, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if (convertView==null) {
			holder=new ViewHolder();
			// The layout and the holder fields are chosen once, when the row is inflated. Only the
			// fields for the type current at that moment are filled in.
			if(MesageSaveFregment.type.equals("0")){//招聘
			convertView=View.inflate(context, R.layout.item_shaop_work,null);	
			holder.job_name = (TextView) convertView.findViewById(R.id.job_name);
			holder.job_type = (TextView) convertView.findViewById(R.id.job_type);
			holder.nums = (TextView) convertView.findViewById(R.id.nums);
			holder.sex = (TextView) convertView.findViewById(R.id.sex);
			holder.gongzi = (TextView) convertView.findViewById(R.id.gongzi);
			
			}else{//找工作
				 convertView=View.inflate(context, R.layout.item_shaop_work_other,null);	
				 holder.gv_picture=(NoScrollGridView) convertView.findViewById(R.id.gv_picture);
				 holder.iv_meun=(CircleImageView) convertView.findViewById(R.id.iv_meun);
				 holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
				 holder.tv_cunt=(TextView) convertView.findViewById(R.id.tv_cunt);
				 holder.tv_time=(TextView) convertView.findViewById(R.id.tv_time);
				 holder.category_name=(TextView) convertView.findViewById(R.id.category_name);
			}
			// The selection icon has the same id in both layouts, so it is looked up outside the
			// branch.
			holder.select=(ImageView) convertView.findViewById(R.id.select);
			convertView.setTag(holder);	
			
		}else {
		holder=(ViewHolder) convertView.getTag();	
		}
	
		// Edit mode is read from the fragment's static flag on each bind, so changing chu and then
		// refreshing shows or hides the icon on all rows.
		if (MesageSaveFregment.chu) {
			holder.select.setVisibility(View.VISIBLE);
		} else {
			holder.select.setVisibility(View.GONE);
		}
		
	  if(!datas.get(postion).select){
		  holder.select.setImageResource(R.drawable.no);
	  }else{
		  holder.select.setImageResource(R.drawable.se);
	  }	
	  // The position is refreshed on every bind and the holder is stored as the icon's tag. A
	  // recycled icon therefore always points at the row it shows now.
	  holder.postion=postion;
	  holder.select.setTag(holder);
	  holder.select.setOnClickListener(new chek());
	  DatumWork datum = datas.get(postion);
		if(MesageSaveFregment.type.equals("0")){//招聘
			holder.job_name.setText(datum.job_name);
			holder.gongzi.setText(datum.salary);
			holder.job_type.setText(datum.job_type);
			holder.nums.setText(datum.nums);
			// Sex codes map to labels: "0" to any, "1" to male and "2" to female.
			switch (datum.sex) {
			case "0":
				holder.sex.setText("男女不限");
				break;
			case "1":
				holder.sex.setText("男");
				break;
			case "2":
				holder.sex.setText("女");
				break;
			}
		}else{//找工作
			// Without an avatar URL, a local placeholder image is shown instead.
			if (!TextUtils.isEmpty(datum.avatar)) {
				ImageLoader.getInstance().displayImage(datum.avatar, holder.iv_meun);
			}else {
				holder.iv_meun.setImageResource(R.drawable.login_center);
			}
			holder.tv_title.setText(datum.name);
			holder.tv_cunt.setText(datum.contents);
			
			holder.tv_time.setText(datum.add_time);
			
			// A category shows in brackets and theme colour, so "Driver" becomes "[Driver]", and
			// an empty category clears the text.
			if (TextUtils.isEmpty(datum.category_name)) {
				holder.category_name.setText("");
			}else {
				holder.category_name.setText("["+datum.category_name+"]");
			}
			holder.category_name.setTextColor(context.getResources().getColor(R.color.themeColor));

			// A new grid adapter is built from the item's imgList on every bind, so the grid
			// always matches the current item.
			holder.gv_picture.setAdapter(new SmallImgAdapter(context, datum.imgList));
		}
		return convertView;
	}
	
	/**
	 * Fills a post's picture grid. Each cell loads its img_url with the image loader, and the
	 * delete icon is hidden because the grid is display only.
	 */
	public class  SmallImgAdapter  extends MyBaseAdapter<DatumWork.img> {

		 public SmallImgAdapter(Context ctx, List<DatumWork.img> datas) {
			super(ctx, datas);
		}

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public void initItemView(BaseViewHolder holder, View convertView) {
			LevelViewHolder holder1 =(LevelViewHolder) holder;
			holder1.image=(MyImageView) convertView.findViewById(R.id.image);
			holder1.iv_delete=(ImageView) convertView.findViewById(R.id.iv_delete);
		}

		@Override
		public void initItemData(BaseViewHolder holder, int postion) {
			LevelViewHolder holder1 =(LevelViewHolder) holder;
			holder1.postion=postion;
			holder1.iv_delete.setVisibility(View.GONE);
			// An empty URL skips loading, so the cell keeps whatever image it already had.
			if (!TextUtils.isEmpty(datas.get(postion).img_url)) {
				ImageLoader.getInstance().displayImage(datas.get(postion).img_url, holder1.image);
			}
		}

		@Override
		public View getItemView() {
			return View.inflate(ctx, R.layout.item_pic, null);
		}

		@Override
		public BaseViewHolder createViewHolder() {
			return new LevelViewHolder();
		}
		
		class LevelViewHolder extends BaseViewHolder{
			int postion;

			
			ImageView iv_delete;
			
			MyImageView image;
		}

		class ViewHolder extends BaseViewHolder{
			ImageView iv;
		}

	}


	
	class  ViewHolder
	{
		public int postion;
		public ImageView select;
		public TextView job_name ;
		public TextView job_type ;
		public TextView nums ;
		public TextView sex;
		public TextView gongzi;
		
		
		  public CircleImageView iv_meun ;

		  public  TextView tv_title ;
		    
		  public  TextView tv_cunt ;
		    
		  public  TextView tv_time ;
		    
		  public  TextView category_name ;
		    
		  public  NoScrollGridView gv_picture ;
		  
	}
	
	
	// Collects the checked items into the fragment's shared list
	private void havedata(){
		// The shared list is cleared and refilled in the adapter's order. With items 1 and 3
		// selected out of 0 to 3, it ends as [item1, item3].
		MesageSaveFregment.datas.clear();
		for(int i=0;i<datas.size();i++){
			if(datas.get(i).select){
				MesageSaveFregment.datas.add(datas.get(i));
			}
		}
	}
	/**
	 * Reads the holder from the tapped icon's tag and uses its current position to find the item.
	 * It sets the icon from the old state, flips select, then rebuilds the shared list, so the
	 * list reflects the new flag.
	 */
	class  chek implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			 ViewHolder tag=(ViewHolder) v.getTag();
			 DatumWork ram=datas.get(tag.postion);
			 if(ram.select){
				 tag.select.setImageResource(R.drawable.no);
			 }else{
				 tag.select.setImageResource(R.drawable.se);
			 }
			 ram.select=!ram.select;
			 havedata();
		}
		
	}


}
