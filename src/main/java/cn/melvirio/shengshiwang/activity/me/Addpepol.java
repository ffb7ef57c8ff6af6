/*
 * Builds a new card from a form and posts it to NetConstant.AddCard. The two images are chosen
 * through a SelecPictre dialog, and the field type records which slot the pick is for (1 avatar, 2
 * QR code). onActivityResult routes gallery (16) and camera (32) returns into PotoCast cropping,
 * and the crop result (203) into that slot. The intent supplies type2 and ct_id. A 200 reply sets
 * result 112 and finishes, and other replies show the server's message.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;
import an.melvirio.appoaframework.net.NetUtils;
import an.melvirio.appoaframework.net.ResultFilter;
import an.melvirio.appoaframework.net.ResultListener;
import an.melvirio.appoaframework.utils.MyUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.app.MyApplication;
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

import java.util.HashMap;
import java.util.List;

public class Addpepol   extends BaseActivity implements View.OnClickListener{
    /**
     * Holds the string PotoCast.sentPicToNext returns for the cropped avatar, sent as avatar;
     * imageAvaSr1 is the same for the QR code, sent as qrcode.
     */
    private String imageAvaSr = "";
    private String imageAvaSr1 = "";

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.layout_add_pepol);
    }
     public TextView tv_sex;
     public ImageView iv_tou;
     public   ImageView iv_er;
     EditText ev_weixin_number,ev_weixin_name,ev_sign;
    /**
     * Set by onClick before the picker opens (1 avatar, 2 QR code) and read when the crop returns;
     * it is 0 until one of the images is tapped, so a crop result before that stores nothing.
     */
    int type;
    PepolBean pepolBean = new PepolBean();
    /**
     * Replaced in initData by the intent's ct_id extra, which is null if the caller passed none.
     */
    String ct_id = "";

    /**
     * Name and wx_no must be non-empty, while sign may be blank. With no connection nothing is
     * sent, and HaveNet.setNetworkMethod is called instead.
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

        if (HaveNet.isConn(mActivity)) {
            HashMap<String, String> hashMap = (HashMap<String, String>) NetConstant.getmap(  MyApplication.mID);
            hashMap.put("user_id", MyApplication.mID);
            // type2 is the intent's type extra, or 1 when that extra is absent.
            hashMap.put("type", type2 + "");
            hashMap.put("ct_id", ct_id);
            hashMap.put("nick_name", AtyUtils.getText(ev_weixin_name));
            hashMap.put("wx_no", AtyUtils.getText(ev_weixin_number));
            hashMap.put("sign", AtyUtils.getText(ev_sign));
            // As in Changepepol, the label 男 is sent as "1" and any other text as "2".
            hashMap.put("gender",    AtyUtils.getText(tv_sex).equals("男") ? "1" : "2");
            // Both image strings stay "" (none picked) until a crop result for that slot arrives.
            hashMap.put("avatar", imageAvaSr);
            hashMap.put("qrcode",imageAvaSr1);
            ShowDialog("正在登录中...");
            // The ResultFilter handles the raw reply; the listener callbacks only close the
            // dialog, so it is closed whichever path NetUtils takes.
            NetUtils.request(NetConstant.AddCard, hashMap, Bean_Type.class, new ResultFilter() {

                @Override
                public String handle(String response) {
                    dismissDialog();
                    System.out.println(response);
                    // A null or empty body is treated as a network problem; otherwise code is
                    // compared as the string "200".
                    if (response == null || response.equals("")) {
                        MyUtils.showToast(mActivity, "网络可能有问题！");
                    } else {
                        JSONObject jsonObject = JSON.parseObject(response);
                        if (jsonObject.getString("code").equals("200")) {
                            MyUtils.showToast(mActivity, jsonObject.getString("message"));
                           // Result code 112 tells the calling screen that a card was saved.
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
    /**
     * Defaults to 1 and is overwritten in initData.
     */
    int type2 = 1;

    @Override
    public void initData() {
        type2 = getIntent().getIntExtra("type", 1);
        ct_id = getIntent().getStringExtra("ct_id");

        tv_sex.setOnClickListener(this);
        iv_er.setOnClickListener(this);
        iv_tou.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sex:
                // The tapped TextView is handed to the gender popup, and conmitifo later reads its
                // text.
                TextView t = (TextView)v;
                SelectGenderPopwin selectGenderPopwin = new SelectGenderPopwin(mActivity,t);
                selectGenderPopwin.show(v);
                break;
            case R.id.iv_er:
                // type must be set before the dialog opens, because the crop result arrives later
                // and uses it to choose the slot.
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
        // Branches go by requestCode alone, since resultCode is not read; a null data on 16 or 203
        // is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        //从相册选图返回,调用图片剪辑程序去修剪图片
        if (requestCode == 16) {
            if (data != null) {
                if (data != null) {
                    // The picked gallery URI goes to PotoCast.startPhotoZoom1 with 1, 1, 600, 600,
                    // where Changepepol passes 300, 300.
                    Uri uri = data.getData();
                    PotoCast.startPhotoZoom1(mActivity,uri, 1, 1, 600, 600);
                }
            }
        } else if (requestCode == 32) {
            //照相机程序返回的,再次调用图片剪辑程序去修剪图片
            if (PotoCast.tempFile.exists()) {
                Uri imgUrl;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    //大于等于版本24
                    imgUrl = FileProvider.getUriForFile( Addpepol.this, PotoCast.FILE_PROVIDER, PotoCast.tempFile );
                } else {
                    imgUrl = Uri.fromFile(PotoCast.tempFile);
                }

                PotoCast.startPhotoZoom1(mActivity,imgUrl, 1, 1, 600, 600);
            }
        } else if (requestCode == 203) {
            //图片裁剪完成后接收数据
            if (data != null) {
                //加载到imageview显示
                switch (type){
                    case 1:
                        // Replaces only the slot that was chosen last; the other slot keeps its
                        // earlier value.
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
