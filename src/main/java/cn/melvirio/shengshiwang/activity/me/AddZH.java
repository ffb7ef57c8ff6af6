/*
 * Collects a text description and up to nine images and posts them to NetConstant.AddArticleZH.
 * The images live in the static list datas: initViews empties it, the handler appends to it on
 * message 900 and removes from it on message 800, and the static setdata can replace it from
 * outside. The adapter renders whatever list it is handed. Tapping iv_addpic opens
 * NativeAlbumActivity, and the handler is published through CurrentHandler.currenHandler so that
 * messages can reach this screen. On a 200 reply the screen posts message 700 to
 * CurrentHandler.currenHandler1 and finishes, and onDestroy clears the shared list and unpublishes
 * the handler and adapter.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.adapter.SmallImgAdapter;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.weight.pic.CurrentHandler;
import cn.melvirio.shengshiwang.weight.pic.ImageItem;
import cn.melvirio.shengshiwang.weight.pic.NativeAlbumActivity;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AddZH extends BaseActivity {
    /**
     * Static so that setdata and the handler share one list; it outlives each instance, which is
     * why initViews and onDestroy both clear it.
     */
    static   List<ImageItem> datas=new ArrayList<ImageItem>();
    /**
     * Null before initViews and after onDestroy; setdata checks for that and skips the refresh.
     */
    static SmallImgAdapter adapter;
    GridView ngv_selectimgs;
    ImageView iv_addpic;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.layout_add_zh);
    }
    /**
     * Requires non-empty text in value, while images are optional. Each item's base64 is joined
     * with "|": items A, B and C give "A|B|C", and no images give "", because the separator is
     * added only once the buffer already holds text.
     */
    private void comitinfo() {
        if (TextUtils.isEmpty(AtyUtils.getText(value))) {
            MyUtils.showToast(mActivity, "请您完善置换信息！");
            return;
        }
        StringBuffer strImgs1 = new StringBuffer();
        for(int i=0;i<datas.size();i++){
            System.out.println(datas.size());
            if(strImgs1.length()!=0){
                strImgs1.append("|");
            }
            strImgs1.append(datas.get(i).base64);
        }
        // Both callbacks dismiss the dialog as their first step, so it closes even if parsing the
        // reply then throws.
        ShowDialog("");
        Map<String, String> s = NetConstant.getmap(MyApplication.mID);
        s.put("user_id",MyApplication.mID);
        // Read from a static field on MaijiOrderlistActvity, so whatever value it holds at submit
        // time is sent.
        s.put("ct_id",MaijiOrderlistActvity.ct_id);
        s.put("img_url",strImgs1.toString()) ;
        s.put("contents",AtyUtils.getText(value));
        MyHttpUtils.request(NetConstant.AddArticleZH, s, new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                try {
                    dismissDialog();
                    System.out.println(s);
                    JSONObject jsonObject=new JSONObject(s);
                    // Only code 200 closes the screen; any other code leaves it open with no
                    // message, and a JSONException only prints its trace.
                    if(jsonObject.getInt("code")==200){
                        // Message 700 goes to whatever handler sits in currenHandler1; when none
                        // is set, the screen still finishes.
                        if(CurrentHandler.currenHandler1!=null){
                            Message message= Message.obtain()  ;
                            message.what=700;
                            CurrentHandler.currenHandler1.sendMessage(message);
                        }
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                dismissDialog();
            }
        });
    }

    @Override
    public void initViews() {
        // Empties the static list left over from any earlier instance before the adapter is built
        // on it.
        datas.clear();
        AtyUtils.initTitleBar(mActivity, true, "添加置换信息", "确定", true, new TitleBarInterface() {
            @Override
            public void clickMenu() {
                comitinfo();
            }
        });
        ngv_selectimgs = (GridView) findViewById(R.id.ngv_selectimgs);
        iv_addpic = (ImageView) findViewById(R.id.iv_addpic);
        value= (EditText) findViewById(R.id.value);
        tv_number= (TextView) findViewById(R.id.tv_number);
        adapter = new SmallImgAdapter(mActivity,datas);
        // Publishes this screen's handler so that messages 900 and 800 posted through
        // CurrentHandler reach it; onDestroy clears it again.
        CurrentHandler.currenHandler =   handler;
        ngv_selectimgs.setAdapter(adapter);

    }
    private EditText value;
    private TextView tv_number;

    /**
     * Replaces the shared list reference itself, so the handler and later clears then act on the
     * passed list object; before initViews or after onDestroy, only the reference is swapped.
     */
    public static  void setdata(List<ImageItem> date){
        datas=date;
        if (adapter == null) {
            return;
        }
        adapter.setData(datas);
        adapter.notifyDataSetChanged();
    }
    private void addPic(){
        Intent intent=new Intent(getApplicationContext(),NativeAlbumActivity.class);
        startActivity(intent);
    }

    @Override
    public void initData() {
        value.addTextChangedListener(new TextWatcher() {
            private String ss;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length over 200, so 37 characters give "37/200"; this watcher
                // only displays the count.
                tv_number.setText(AtyUtils.getText(value).length()+"/200");
            }
        })  ;
        iv_addpic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addPic();
            }
        });
    }
    /**
     * Message 900 carries a List<ImageItem> of picks to append; message 800 carries an image path
     * to remove.
     */
    private  Handler handler=new Handler(){
        public void handleMessage(Message msg) {
            if(msg.what==900){
                List<ImageItem> selimages = (List<ImageItem>) msg.obj;
                // Caps the list at nine. With 3 held there is room for 6: given 4 picks, 6 > 3 so
                // all 4 are added; given 8 picks, 6 > 7 fails so the first 6 are added. An empty
                // pick list makes addsize 0.
                int  addsize=9-datas.size();
                if (addsize<=0){
                    return;
                }
                if(addsize>selimages.size()-1){
                    addsize=selimages.size();
                }
                for (int i=0;i<addsize;i++){
                    ImageItem imageItem=selimages.get(i);
                    datas.add(imageItem);
                }
                adapter.setData(datas);
                ngv_selectimgs.setLayoutAnimation(getListAnim());
                adapter.notifyDataSetChanged();
            }else if(msg.what==800){
                // Removes only the first item whose imagePath equals the path; no match leaves
                // both the list and the adapter untouched.
                int  index=-1;
                String path= (String) msg.obj;
                for (int i=0;i<datas.size();i++){
                    ImageItem imageItem=datas.get(i);
                    if(imageItem.imagePath.equals(path)){
                        index=i;
                        break;
                    }
                }
                if(index!=-1){
                    datas.remove(index);
                    adapter.setData(datas);
                    adapter.notifyDataSetChanged();
                }
            }

        }
    };
    /**
     * Each cell fades from alpha 0 to 1 while sliding down from one own-height above its place,
     * both over 300 ms; the 0.5 delay staggers the cells by half the animation, 150 ms apart.
     */
    public LayoutAnimationController getListAnim() {
        AnimationSet set = new AnimationSet(true);
        Animation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setDuration(300);
        set.addAnimation(animation);
        animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
                -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        animation.setDuration(300);
        set.addAnimation(animation);
        LayoutAnimationController controller = new LayoutAnimationController(set, 0.5f);
        return controller;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the static list and nulling the shared handler and adapter means later setdata
        // calls skip the refresh and senders going through CurrentHandler no longer find this
        // screen.
        datas.clear();
        CurrentHandler.currenHandler=null;
        adapter=null;
    }
}
