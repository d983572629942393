/*
 * Shows a subscription message as a title, a send time and two item rows, read from a
 * base64-encoded JSON payload given to setBundleParams. Either constructor inflates the list
 * layout once, and its views are reused. Each call therefore overwrites the texts left by the
 * previous one instead of rebuilding the view. A JSONException blanks the title and item rows and
 * hides the time.
 */
package com.huawei.businessview.pub;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.businessview.R;
import com.huawei.w3.mobile.core.utility.LogTools;
import com.huawei.w3.osgi.BundleComponentData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息列表订阅号View <br>
 *
 */
public class BusinessListPubView extends FrameLayout implements BundleComponentData
{
    /**
     * 上下文
     */
    private Context context;

    /**
     * 列表标题
     */
    private TextView businessTitle;

    /**
     * 时间
     */
    private TextView tvSendtime;

    /**
     * 第一条内容
     */
    private TextView tvFirstItemInfo;

    /**
     * 第二条内容
     */
    private TextView tvSecondItemInfo;

    /**
     * Inflates the layout right away, so the view shows the layout's default texts before any
     * payload arrives.
     */
    public BusinessListPubView(Context context)
    {
        super(context);
        this.context = context;
        initView();
    }

    public BusinessListPubView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * View的初始化
     */
    private void initView()
    {
        // With a null root, addView places the layout with the FrameLayout default of filling the
        // frame.
        LinearLayout listView = (LinearLayout)LayoutInflater.from(context)
            .inflate(R.layout.pub_business_list, null);
        businessTitle = (TextView)listView.findViewById(R.id.business_list_title);
        tvSendtime = (TextView)listView.findViewById(R.id.sendtime_tv);
        tvFirstItemInfo = (TextView)listView.findViewById(R.id.item_first);
        tvSecondItemInfo = (TextView)listView.findViewById(R.id.item_second);
        addView(listView);
    }

    @Override
    public void setBundleParams(HashMap<String, String> params)
    {
        // Null params or a missing key leaves the last message displayed unchanged.
        if (params != null && params.containsKey("w3_bundle_args"))
        {
            // w3_bundle_args经过了base64编码，所以在这里要解码
            byte[] byteStr = Base64.decode(params.get("w3_bundle_args"), Base64.NO_WRAP);
            String str = new String(byteStr);
            try
            {
                JSONObject jsonObject = new JSONObject(str);
                String contentText = jsonObject.optString("content");
                // An empty or non-object content throws here. The catch clears the texts shown
                // earlier.
                JSONObject content = new JSONObject(contentText);
                // 标题
                String title = content.optString("title");
                // 时间
                String sendTime = jsonObject.optString("CreateTime");
                String items = content.optString("items");
                // Empty or invalid items also throws, and then the catch clears the title and time
                // too.
                JSONArray jsonArray = new JSONArray(items);
                // 只有两行内容
                if (jsonArray != null && jsonArray.length() == 2)
                {
                    String firstItemInfo = jsonArray.getString(0);
                    String secondItemInfo = jsonArray.getString(1);
                    // When the array does not hold exactly two non-empty items, the item rows are
                    // left untouched and keep the previous message's text, while the title and
                    // time below are still updated.
                    if (!TextUtils.isEmpty(firstItemInfo) && !TextUtils.isEmpty(secondItemInfo))
                    {
                        tvFirstItemInfo.setText(firstItemInfo);
                        tvSecondItemInfo.setText(secondItemInfo);
                    }
                }
                // 设置数据
                businessTitle.setText(title);
                // An empty CreateTime hides the time row instead of showing a blank one; a later
                // call with a time makes it visible again.
                if (TextUtils.isEmpty(sendTime))
                {
                    tvSendtime.setVisibility(View.GONE);
                }
                else
                {
                    tvSendtime.setVisibility(View.VISIBLE);
                    tvSendtime.setText(sendTime);
                }
            }
            catch (JSONException e)
            {
                // The texts are cleared rather than the view removed, so the frame keeps its
                // single child for the next call.
                LogTools.e("BusinessListPubView:" + e);
                // 解析失败时清空旧消息
                businessTitle.setText("");
                tvSendtime.setVisibility(View.GONE);
                tvFirstItemInfo.setText("");
                tvSecondItemInfo.setText("");
            }
        }
    }
}
