/*
 * Loads the product list for one ct_id, lets the user edit each product's name and picture in a
 * list, and posts the whole list back. initData calls getinfo, which fills goodsBeans (six blank
 * products when the server returns none), starts a MYTask for each product that has an image URL
 * to download it and replace the URL with a Base64 string, then binds Mydapter. Picking a picture
 * goes chek → SelecPictre → onActivityResult, with postion and touxiang carrying the tapped row
 * across. A per-focus TextWatcher writes name edits into goodsBeans, and the title-bar submit
 * calls comitinfo, which sends goodsBeans as JSON and finishes on code 200.
 */
package cn.melvirio.shengshiwang.activity.me;

import an.melvirio.appoaframework.activity.BaseActivity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.melvirio.shengshiwang.R;
import cn.melvirio.shengshiwang.activity.ProductDetailActivity;
import cn.melvirio.shengshiwang.app.MyApplication;
import cn.melvirio.shengshiwang.bean.GoodsBean;
import cn.melvirio.shengshiwang.listener.TitleBarInterface;
import cn.melvirio.shengshiwang.net.NetConstant;
import cn.melvirio.shengshiwang.pop.SelecPictre;
import cn.melvirio.shengshiwang.utils.AtyUtils;
import cn.melvirio.shengshiwang.utils.MyHttpUtils;
import cn.melvirio.shengshiwang.utils.PotoCast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class GoodsSave extends BaseActivity {
    ListView shop_list;
    /**
     * Number of products whose img_url still starts with http when comitinfo runs; reset to 0 at
     * the start of each submit.
     */
    int httpCount = 0;
    /**
     * Category id from the launching Intent's ct_id extra; sent with both the load and the submit
     * request.
     */
    private String ct_id;
    public String title;
    /**
     * Rows shown by Mydapter. getinfo replaces the whole list with the parsed server data; title
     * and img_url are then edited in place and sent by comitinfo.
     */
    List<GoodsBean> goodsBeans = new ArrayList<>();
    /**
     * Collects each product bean once its MYTask finishes, whether or not the download succeeded.
     */
    List<GoodsBean> goodsBeans1 = new ArrayList<>();
    List<HashMap<String, String>> gooHashMaps = new ArrayList<>();
    List<String> idList = new ArrayList<>();
    Mydapter mydapter;
    /**
     * Row index of the picture last tapped, set by chek and read when the crop result (0xcb)
     * arrives.
     */
    int postion;
    /**
     * ImageView of that tapped row, passed to PotoCast.sentPicToNext together with the crop
     * result.
     */
    ImageView touxiang;

    @Override
    public void onCreateThisActivity() {
        setContentView(R.layout.layout_goodssave);
    }

    @Override
    public void initViews() {
        // The title-bar action labelled 提交 submits every product through comitinfo.
        AtyUtils.initTitleBar(mActivity, true, "商品管理", "提交", false, new TitleBarInterface() {
            @Override
            public void clickMenu() {
                comitinfo();

            }
        });
        shop_list = (ListView) findViewById(R.id.shop_list);
        ct_id = getIntent().getStringExtra("ct_id");
    }

    @Override
    public void initData() {
        // The dialog opened here is closed in getinfo's success or error callback.
        ShowDialog("");
        getinfo();
    }

    /**
     * Normalizes each product before upload. A null or empty title or img_url becomes an empty
     * string, so the JSON carries "" rather than null, and entries still holding an http URL are
     * counted in httpCount. It then posts user_id, ct_id and the JSON array to AddProduct. The
     * screen closes only when the reply's code is 200; any other code or a network error just
     * closes the dialog and keeps the edits.
     */
    private void comitinfo() {
        httpCount = 0;
        shop_list.setFocusable(false);
        for (int i = 0; i < goodsBeans.size(); i++) {
            GoodsBean goodsBean = goodsBeans.get(i);
            if (TextUtils.isEmpty(goodsBean.title)) {
                goodsBean.title = "";
            }
            if (TextUtils.isEmpty(goodsBean.img_url)) {
                goodsBean.img_url = "";
            } else {
                if (goodsBean.img_url.startsWith("http")) {
                    goodsBean.img_url = goodsBeans.get(i).img_url;
                    httpCount++;
                }

            }
        }


        // Serialized after the loop so that the normalized values are the ones sent.
        String s = JSON.toJSONString(goodsBeans);
        System.out.println(goodsBeans.size());
        ShowDialog("");
        Map<String, String> map = NetConstant.getmap(MyApplication.mID);

        map.put("user_id", MyApplication.mID);
        map.put("ct_id", ct_id);
        map.put("data", s);
        System.out.println(map.toString());
        MyHttpUtils.request(NetConstant.AddProduct, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    dismissDialog();
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        GoodsSave.this.finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
            }
        });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x10 is a picked picture and 0x20 a camera shot, both cropped square to 600x600. 0xcb
        // is the crop result.
        if (requestCode == 0x10) {
            if (data != null) {
                if (data != null) {
                    Uri uri = data.getData();
                    PotoCast.startPhotoZoom1(mActivity, uri, 1, 1, 600, 600);
                }
            }
        } else if (requestCode == 0x20) {
            // 判断拍照文件是否存在
            if (PotoCast.tempFile.exists()) {
                Uri uri = null;
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(GoodsSave.this, PotoCast.FILE_PROVIDER, PotoCast.tempFile);
                } else {
                    uri = Uri.fromFile(PotoCast.tempFile);
                }
                PotoCast.startPhotoZoom1(mActivity, uri, 1, 1, 600, 600);
            }
        } else if (requestCode == 0xcb) {
            if (data != null) {
                // The row chosen in chek takes the value sentPicToNext returns as its img_url.
                // notifyDataSetChanged redraws the row, and getView decodes any value that does
                // not start with http as Base64.
                this.goodsBeans.get(postion).img_url = PotoCast.sentPicToNext(mActivity, touxiang, data);
                mydapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * Requests the saved products for ct_id with an empty data field. On code 200 the data array
     * replaces goodsBeans. An empty array gives six blank GoodsBean rows, so the list shows 产品1 to
     * 产品6 to fill in. The image tasks run asynchronously and do not refresh the list themselves,
     * so rows keep showing their http images through ImageLoader.
     */
    private void getinfo() {

        Map<String, String> map = NetConstant.getmap(MyApplication.mID);
        map.put("user_id", MyApplication.mID);
        map.put("ct_id", ct_id);
        map.put("data", "");
        System.out.println(map.toString());
        MyHttpUtils.request(NetConstant.GetProduct, map, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    dismissDialog();
                    Log.e("TAG", response);
                    System.out.println(response);
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        goodsBeans = JSON.parseArray(jsonObject.getJSONArray("data").toString(), GoodsBean.class);
                        if (goodsBeans.size() == 0) {
                            for (int i = 0; i < 6; i++) {
                                GoodsBean goodsBean = new GoodsBean();
                                goodsBeans.add(goodsBean);

                            }

                        }
                        tobase64();
                        mydapter = new Mydapter();
                        shop_list.setAdapter(mydapter);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissDialog();
            }
        });


    }

    /**
     * Starts one MYTask for each product with a non-empty img_url. Each task gets the URL to
     * download and the bean whose img_url it overwrites on success.
     */
    private void tobase64() {

        for (int i = 0; i < goodsBeans.size(); i++) {
            if (!TextUtils.isEmpty(goodsBeans.get(i).img_url)) {
                img_url = goodsBeans.get(i).img_url;
                MYTask mytask = new MYTask();
                mytask.execute(img_url);
                mytask.setGoodsBean(goodsBeans.get(i));
            }

        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Last URL that tobase64 handed to a MYTask.
     */
    String img_url;

    /**
     * Downloads one image off the main thread. Back on the main thread, it swaps its bean's
     * img_url for a Base64 string, so comitinfo sends image data instead of the URL.
     */
    public class MYTask extends AsyncTask<String, Void, Bitmap> {
        GoodsBean goodsBean = new GoodsBean();

        protected void setGoodsBean(GoodsBean goodsBean) {
            this.goodsBean = goodsBean;
        }

        public MYTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        /**
         * Returns null when the status is not 200, when any exception is thrown (it is swallowed),
         * or when the bytes do not decode as an image. The client's connections are shut down in
         * every case.
         */
        @Override
        protected Bitmap doInBackground(String... params) {
            HttpClient client = new DefaultHttpClient();
            HttpGet get = new HttpGet(params[0]);
            Bitmap bitmap = null;
            try {
                HttpResponse resp = client.execute(get);
                if (resp.getStatusLine().getStatusCode() == 200) {
                    HttpEntity entity = resp.getEntity();
                    byte[] data = EntityUtils.toByteArray(entity);
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            } catch (Exception e) {

            } finally {
                client.getConnectionManager().shutdown();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // 下载的图片转为Base64后写回商品; a failed download leaves the http URL, which
            // comitinfo sends as it is.
            if (bitmap != null) {
                goodsBean.img_url = PotoCast.imgToBase64(bitmap);
            }
            goodsBeans1.add(goodsBean);

        }
    }

    /**
     * Binds goodsBeans to item_goodssave rows and reuses views through ViewHolder. getItem returns
     * null and getItemId returns 0, so only getCount and getView carry data.
     */
    class Mydapter extends BaseAdapter {
        private int pop;
        String img_url;

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public int getCount() {
            return goodsBeans.size();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.item_goodssave, null);
                holder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
                holder.ev_name = (TextView) convertView.findViewById(R.id.ev_name);
                holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The bean is final so that the row click below opens ProductDetailActivity for this
            // position's id with type 1.
            final GoodsBean goodsBean = goodsBeans.get(position);
            this.pop = position;
            // Tags are refreshed on every bind because recycled views move between positions.
            // holder.postion tells the name watcher which bean to write, the image's tag tells
            // chek which row was tapped, and the name field carries its holder for cheke.
            holder.postion = position;
            holder.iv_logo.setTag(position);
            holder.ev_name.setTag(holder);
            holder.iv_logo.setOnClickListener(new chek());
            holder.ev_name.setOnFocusChangeListener(new cheke());
            // Labels are 1-based: position 0 shows 产品1.
            holder.tv_title.setText("产品" + (position + 1));
            holder.ev_name.setText(goodsBean.title);
            holder.tv_desc.setText(goodsBean.subtitle);
            TextUtils.isEmpty(goodsBean.img_url);
            // An http value is loaded from the network. Any other non-empty value is treated as
            // Base64 image data, as written by MYTask or the crop result. An empty value shows the
            // pic placeholder.
            if (!TextUtils.isEmpty(goodsBean.img_url)) {
                if (goodsBean.img_url.startsWith("http")) {
                    ImageLoader.getInstance().displayImage(goodsBean.img_url, holder.iv_logo);
                } else {
                    Bitmap bitmap = PotoCast.stringtoBitmap(goodsBean.img_url);
                    holder.iv_logo.setImageBitmap(bitmap);
                }
            } else {
                holder.iv_logo.setImageResource(R.drawable.pic);
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(mActivity, ProductDetailActivity.class).putExtra("id", goodsBean.id).putExtra("type",1));
                }
            });
            return convertView;
        }


        class chek1 implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                int pop = (int) v.getTag();
                goodsBeans.get(pop).img_url = "";
                mydapter.notifyDataSetChanged();
            }

        }

        /**
         * Remembers the tapped row and its ImageView, then opens the picture chooser; the chosen
         * image comes back through onActivityResult.
         */
        class chek implements View.OnClickListener {

            @Override
            public void onClick(View v) {
                postion = (int) v.getTag();
                touxiang = ((ImageView) v);
                new SelecPictre(mActivity).showdoalog();

            }

        }

        /**
         * Attaches a TextWatcher only while the name field has focus and removes it on blur, so a
         * recycled row never keeps a watcher that writes into another position's bean. Every
         * change copies the whole field text into the title of goodsBeans at holder.postion.
         */
        class cheke implements View.OnFocusChangeListener {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                final ViewHolder holder = (ViewHolder) v.getTag();
                if (hasFocus) {
                    holder.watcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            goodsBeans.get(holder.postion).title = holder.ev_name.getText().toString();
                        }
                    };
                    holder.ev_name.addTextChangedListener(holder.watcher);
                } else if (holder.watcher != null) {
                    holder.ev_name.removeTextChangedListener(holder.watcher);
                    holder.watcher = null;
                }

            }

        }

        /**
         * Per-row view cache stored in the row's tag; postion and watcher are the row state that
         * cheke reads.
         */
        public class ViewHolder {
            public TextView tv_title;
            public TextView ev_name;
            public ImageView iv_logo;
            public int postion;
            public TextView tv_desc;
            public TextWatcher watcher;


        }
    }
}
