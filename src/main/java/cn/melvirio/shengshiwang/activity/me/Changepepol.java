/*
 * Edits an existing card received as the pepolBean extra and posts the changes to
 * NetConstant.EditCard. initData fills the form from the bean and loads its avatar and wx_qrcode
 * URLs with Glide. Each loaded bitmap is turned into base64, so the current pictures are sent
 * again when the user does not replace them. Replacing a picture follows the same route as in
 * Addpepol: type records the slot, request codes 16 and 32 lead into PotoCast cropping with 300,
 * 300, and 203 stores the crop. The request is keyed by pepolBean.id both for getmap and for
 * card_id, and a 200 reply sets result 112 and finishes.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.bean.Bean_Type;
import cn.melvirio.shengshiwang.bean.PepolBean;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.SelecPictre;
import cn.melvirio.shengshiwang.pop.SelectGenderPopwin;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.HaveNet;
import cn.melvirio.shengshiwang.utils.PotoCast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.HashMap;
import java.util.List;

public class Changepepol extends BaseActivity implements View.OnClickListener{
    private String imageAvaSr = "";
    private String imageAvaSr1 = "";

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.layout_add_pepol);
    }
    public TextView tv_sex;
    public ImageView iv_tou;
    public   ImageView iv_er;
    /**
     * Replaced in initData by the intent extra, which must not be null there because its id is
     * read at once.
     */
    PepolBean pepolBean = new PepolBean();
   EditText ev_weixin_number,ev_weixin_name,ev_sign;
    /**
     * The picker slot (1 avatar, 2 QR code), set in onClick and read when the crop (203) returns.
     */
    int type;
    /**
     * Requires the same fields as Addpepol, but user_id, type and ct_id are not sent, and the
     * parameter map is built from the card's id instead of MyApplication.mID.
     */
    private void conmitifo() {
        if (TextUtils.isEmpty(AtyUtils.getText(ev_weixin_name))) {
            MyUtils.showToast(mActivity, "您填写的信息不完善！");
            return;
        }
        if (TextUtils.isEmpty(AtyUtils.getText(ev_weixin_number))) {
            MyUtils.showToast(mActivity, "您填写的信息不完善！");
            return;
        }
        String sex="";
        // Only the exact text 男 gives "1"; any other text, including whatever tv_sex shows before
        // a choice is made, gives "2".
        if (AtyUtils.getText(tv_sex).equals("男")){
            sex="1";
        }else{
            sex="2";
        }

        if (HaveNet.isConn(mActivity)) {
            HashMap<String,String> hashMap = (HashMap<String, String>) NetConstant.getmap( pepolBean.  id);
            hashMap.put("nick_name", AtyUtils.getText(ev_weixin_name));
            hashMap.put("wx_no", AtyUtils.getText(ev_weixin_number));
            hashMap.put("sign", AtyUtils.getText(ev_sign));
            hashMap.put("gender",    sex  );
            // Holds the base64 of the loaded server image or of a later crop. It is still "" (no
            // new picture) if neither has finished when submitting.
            hashMap.put("avatar", imageAvaSr);
            hashMap.put("qrcode", imageAvaSr1);
            // card_id tells the server which card to edit.
            hashMap.put("card_id",pepolBean .  id);
            ShowDialog("正在登录中...");
            System.out.println(hashMap.get("gender" ));
            // Reply handling matches Addpepol: the filter closes the dialog, an empty reply shows
            // the network toast, and code "200" sets result 112 and finishes, while any other code
            // shows the message.
            NetUtils.request(NetConstant.EditCard, hashMap, Bean_Type.class, new ResultFilter() {

                @Override
                public String handle(String response) {
                    dismissDialog();
                    System.out.println(response);
                    if (response == null || response.equals("")) {
                        MyUtils.showToast(mActivity, "网络可能有问题！");
                    } else {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject.getString("code").equals("200")) {
                            MyUtils.showToast(mActivity, jsonObject.getString("message"));
                            setResult(112);
                            finish();
                        } else {
                            MyUtils.showToast(mActivity, jsonObject.getString("message"));
                        }
                    }
                    return null;
                }
            }, new ResultListener<Bean_Type>() {
                @Override
                public void onFilterError(String text) {
                    dismissDialog();
                }

                @Override
                public void onSuccess(List<Bean_Type> list) {
                    dismissDialog();
                }

                @Override
                public void onError(VolleyError error) {
                    dismissDialog();
                }
            });
        } else {
            HaveNet.setNetworkMethod(mActivity);
        }
    }

    @Override
    public void initViews() {
        AtyUtils.initTitleBar(mActivity, true, "管理人脉", "提交", true, new TitleBarInterface() {
            @Override
            public void clickMenu() {
                conmitifo();
            }
        });

        tv_sex = (TextView) findViewById(R.id.tv_sex);
        iv_er = (ImageView) findViewById(R.id.iv_er);
        iv_tou = (ImageView) findViewById(R.id.iv_tou);
        ev_weixin_name  = (EditText) findViewById(R.id.ev_weixin_name);
        ev_weixin_number  = (EditText) findViewById(R.id.ev_weixin_number);
        ev_sign = (EditText) findViewById(R.id.ev_sign);
    }
    String ct_id = "";
    @Override
    public void initData() {

        pepolBean = (PepolBean) getIntent().getSerializableExtra("pepolBean");
        // An empty id skips prefilling, which leaves the form blank and both image strings ""
        // unless a crop sets them.
        if(!TextUtils.isEmpty(pepolBean.  id)){
            ev_weixin_name.setText(pepolBean.  wx_nick_name);
            ev_weixin_number.setText(pepolBean.  wx_no);
            ev_sign.setText(pepolBean.  sign);

            // Glide loads asynchronously; when the load is ready, the bitmap is shown and its
            // base64 stored. Whichever of this callback or a crop result for the same slot
            // finishes last decides imageAvaSr.
            Glide.with(mActivity).asBitmap().load(pepolBean.  avatar).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                    iv_tou.setImageBitmap( bitmap);
                    imageAvaSr =    PotoCast.imgToBase64(bitmap);

                }
            });

            Glide.with(mActivity).asBitmap().load(pepolBean.  wx_qrcode).into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> glideAnimation) {
                    iv_er.setImageBitmap( bitmap);
                    imageAvaSr1 = PotoCast.imgToBase64(bitmap);
                }
            });
                // The text is set black before the switch, so the default branch repeats the same
                // color.
                tv_sex.setTextColor(mActivity.getResources().getColor(R.color.black));
            String sex=   pepolBean.  gender;
            // gender must be non-null, because switching on a null String throws; values other
            // than "1" and "2" leave the text of tv_sex unchanged.
            switch (sex){
                case "1":
                    tv_sex.setText("男");
                    break;
                case "2":
                    tv_sex.setText("女");
                    break;
                default:
                    tv_sex.setTextColor(mActivity.getResources().getColor(R.color.black));
                    break;
            }

        }

        tv_sex.setOnClickListener(this);
        iv_er.setOnClickListener(this);
        iv_tou.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sex:
                TextView t = (TextView)v;
                SelectGenderPopwin selectGenderPopwin = new SelectGenderPopwin(mActivity,t);
                selectGenderPopwin.show(v);
                break;
            case R.id.iv_er:
                type = 2;
                new SelecPictre(mActivity).showdoalog();
                break;
            case R.id.iv_tou:
                type = 1;
                new SelecPictre(mActivity).showdoalog();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // As in Addpepol, branches go by requestCode only, and resultCode is not read.
        super.onActivityResult(requestCode, resultCode, data);
        //从相册选图返回,调用图片剪辑程序去修剪图片
        if (requestCode == 16) {
            if (data != null) {
                if (data != null) {
                    Uri uri = data.getData();
                    // This crop request passes 300, 300 as its last two arguments, where Addpepol
                    // passes 600, 600.
                    PotoCast.startPhotoZoom1(mActivity,uri, 1, 1, 300, 300);
                }
            }
        } else if (requestCode == 32) {
            //照相机程序返回的,再次调用图片剪辑程序去修剪图片
            if (PotoCast.tempFile.exists()) {
                Uri imgUrl;
                // From API 24 the camera file needs a content URI from FileProvider; older
                // versions take a plain file URI.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //大于等于版本24
                    imgUrl = FileProvider.getUriForFile( Changepepol.this, PotoCast.FILE_PROVIDER, PotoCast.tempFile );
                } else {
                    imgUrl = Uri.fromFile(PotoCast.tempFile);
                }

                PotoCast.startPhotoZoom1(mActivity,imgUrl, 1, 1,  300, 300);
            }
        } else if (requestCode == 203) {
            //图片裁剪完成后接收数据
            if (data != null) {
                //加载到imageview显示
                switch (type){
                    case 1:
                        // A crop replaces the Glide-loaded string for that slot, and the other
                        // slot keeps its loaded value.
                        imageAvaSr = PotoCast.sentPicToNext(mActivity,iv_tou, data);
                        break;
                    case 2:
                        imageAvaSr1 = PotoCast.sentPicToNext(mActivity,iv_er, data);
                        break;

                }


            }
        }
    }
}
