/*
 * Renders one subscription message as a card, a two-line list or an error notice, chosen by a
 * base64-encoded JSON payload passed to setBundleParams. A call empties the frame and reads
 * viewStyle, CreateTime and a nested content object. It then inflates one layout, stores that
 * layout's child views in the matching fields and fills them through setCardData or setListData. A
 * missing style or title, an unknown style or a JSON failure falls back to the error layout. The
 * style fields are reassigned on each call, so only the fields of the last style shown point at
 * attached views.
 */
package com.huawei.businessview.pub;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huawei.businessview.R;
import com.huawei.w3.osgi.BundleComponentData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义消息卡片订阅号View <br>
 *
 */
public class BusinessCardPubView extends FrameLayout implements BundleComponentData
{
    /**
     * 上下文
     */
    private Context context;

    /**
     * 解析错误时，错误提示样式
     */
    private LinearLayout errorView;

    /**
     * 卡片样式
     */
    private LinearLayout cardView;

    /**
     * 列表样式
     */
    private LinearLayout listView;

    /**
     * 错误提示时间
     */
    private TextView tvErrorSendtime;

    /**
     * 卡片标题
     */
    private TextView businessCardTitle;

    /**
     * 内容
     */
    private TextView tvContent;

    /**
     * 缩略图
     */
    private ImageView businessPic;

    /**
     * 发送时间
     */
    private TextView tvCardSendtime;

    /**
     * 列表标题
     */
    private TextView businessListTitle;

    /**
     * 列表时间
     */
    private TextView tvListSendtime;

    /**
     * 第一条信息
     */
    private TextView tvFirstItemInfo;

    /**
     * 第二条信息
     */
    private TextView tvSecondItemInfo;

    /**
     * Only stores the context. No layout is inflated here, so the view stays empty until
     * setBundleParams supplies a payload.
     */
    public BusinessCardPubView(Context context)
    {
        super(context);
        this.context = context;
    }

    public BusinessCardPubView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    /**
     * Shows the error layout. The time row is hidden when sendTime is empty, for example when
     * CreateTime is missing or the outer JSON failed to parse before it was read.
     */
    private void initErrorView(String sendTime)
    {
        // With a null root, the layout's own layout_ attributes are dropped, and addView gives it
        // the FrameLayout default of filling the frame.
        errorView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.pub_business_error, null);
        tvErrorSendtime = (TextView)errorView.findViewById(R.id.sendtime_tv);
        addView(errorView);
        // 时间为空时隐藏
        if (TextUtils.isEmpty(sendTime))
        {
            tvErrorSendtime.setVisibility(View.GONE);
        }
        else
        {
            tvErrorSendtime.setVisibility(View.VISIBLE);
            tvErrorSendtime.setText(sendTime);
        }
    }

    /**
     * Inflates the card layout and keeps its title, summary, picture and time views in fields;
     * setCardData writes through those fields, so it must run after this.
     */
    private void initCardStyle()
    {
        cardView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.pub_business_card, null);
        businessCardTitle = (TextView)cardView.findViewById(R.id.business_title);
        tvContent = (TextView)cardView.findViewById(R.id.tv_content);
        businessPic = (ImageView)cardView.findViewById(R.id.iv_pic);
        tvCardSendtime = (TextView)cardView.findViewById(R.id.sendtime_tv);
        addView(cardView);
    }

    /**
     * Inflates the list layout and keeps its title, time and two item rows in fields for the
     * caller to fill; setListData depends on them.
     */
    private void initListStyle()
    {
        listView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.pub_business_list, null);
        businessListTitle = (TextView)listView.findViewById(R.id.business_list_title);
        tvListSendtime = (TextView)listView.findViewById(R.id.sendtime_tv);
        tvFirstItemInfo = (TextView)listView.findViewById(R.id.item_first);
        tvSecondItemInfo = (TextView)listView.findViewById(R.id.item_second);
        addView(listView);
    }

    /**
     * Does nothing when params is null or lacks w3_bundle_args, so the layout shown before stays
     * on screen.
     */
    @Override
    public void setBundleParams(HashMap<String, String> params)
    {
        // Declared outside the try so the catch can still show the time; a payload that is not a
        // JSON object fails before CreateTime is read and yields an error view with no time row.
        String sendTime = "";
        if (params != null && params.containsKey("w3_bundle_args"))
        {
            // w3_bundle_args经过了base64编码，所以在这里要解码
            byte[] byteStr = Base64.decode(params.get("w3_bundle_args"), Base64.NO_WRAP);
            String str = new String(byteStr);
            // Old views are removed before any parsing, so the success branches and the catch all
            // start from an empty frame and each adds a single layout.
            try
            {
                // 清空旧视图
                removeAllViews();
                JSONObject jsonObject = new JSONObject(str);
                // 卡片样式、列表样式、
                String viewStyle = jsonObject.optString("viewStyle");
                String contentText = jsonObject.optString("content");
                sendTime = jsonObject.optString("CreateTime");
                // The content field holds JSON of its own and is parsed a second time; an empty or
                // malformed value throws here and ends in the error view, with sendTime already
                // read.
                JSONObject content = new JSONObject(contentText);
                String title = content.optString("title");
                // A payload with a style but no title, such as content {"summary":"x"}, also gets
                // the error view.
                if (TextUtils.isEmpty(viewStyle) || TextUtils.isEmpty(contentText)
                    || TextUtils.isEmpty(title))
                {
                    // 为空时也要初始化错误消息
                    initErrorView(sendTime);
                }
                else
                {
                    // Style names are matched case-sensitively, so Card or LIST falls through to
                    // the error view.
                    if ("card".equals(viewStyle))
                    {
                        String abstractInfo = content.optString("summary");
                        String iconUrl = content.optString("iconUrl");
                        initCardStyle();
                        setCardData(title, abstractInfo, iconUrl, sendTime);
                    }
                    else if ("list".equals(viewStyle))
                    {
                        String items = content.optString("items");
                        // Parsing happens before initListStyle, so a bad items value throws while
                        // the frame is still empty and the catch adds only the error view.
                        JSONArray jsonArray = new JSONArray(items);
                        initListStyle();
                        // 只有两行内容
                        if (jsonArray != null && jsonArray.length() == 2)
                        {
                            // getString turns non-string elements into text, so items [1, 2] fill
                            // the rows with 1 and 2.
                            String firstItemInfo = jsonArray.getString(0);
                            String secondItemInfo = jsonArray.getString(1);
                            // Rows are filled only for exactly two non-empty items; otherwise they
                            // keep the freshly inflated layout's text, while the title and time
                            // are still set.
                            if (!TextUtils.isEmpty(firstItemInfo) && !TextUtils.isEmpty(secondItemInfo))
                            {
                                tvFirstItemInfo.setText(firstItemInfo);
                                tvSecondItemInfo.setText(secondItemInfo);
                            }
                        }
                        // 设置数据
                        setListData(title, sendTime);
                    }
                    else
                    {
                        // 设置错误
                        initErrorView(sendTime);
                    }
                }
            }
            catch (JSONException e)
            {
                // 当出现出错的时候也显示错误样式
                initErrorView(sendTime);
                e.printStackTrace();
            }
        }
    }

    // 设置列表样式数据
    private void setListData(String title, String sendTime)
    {
        businessListTitle.setText(title);
        if (TextUtils.isEmpty(sendTime))
        {
            tvListSendtime.setVisibility(View.GONE);
        }
        else
        {
            tvListSendtime.setVisibility(View.VISIBLE);
            tvListSendtime.setText(sendTime);
        }

    }

    // 设置卡片样式数据
    private void setCardData(String title, String abstractInfo, String iconUrl, String sendTime)
    {
        businessCardTitle.setText(title);
        if (TextUtils.isEmpty(sendTime))
        {
            tvCardSendtime.setVisibility(View.GONE);
        }
        else
        {
            tvCardSendtime.setVisibility(View.VISIBLE);
            tvCardSendtime.setText(sendTime);
        }
        // The same drawable is the placeholder while Glide loads and the fallback when the load
        // fails; with an empty iconUrl the picture is hidden altogether.
        int resId = R.drawable.chat_hand_photo_no_pic;
        if (TextUtils.isEmpty(iconUrl))
        {
            businessPic.setVisibility(View.GONE);
        }
        else
        {
            businessPic.setVisibility(View.VISIBLE);
            Glide.with(context).load(iconUrl).placeholder(resId).error(resId).into(businessPic);
        }
        if (TextUtils.isEmpty(abstractInfo))
        {
            tvContent.setVisibility(View.GONE);
        }
        else
        {
            tvContent.setVisibility(View.VISIBLE);
            tvContent.setText(abstractInfo);
        }

    }
}
