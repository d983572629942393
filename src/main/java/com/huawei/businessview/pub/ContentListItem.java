/*
 * Builds one list row from two strings by inflating content_list_item and adding it as the row's
 * only child.
 */
package com.huawei.businessview.pub;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.businessview.R;

/**
 * 列表的item <br>
 *
 */
public class ContentListItem extends LinearLayout
{
    /**
     * All work happens during construction; the class keeps no fields, so it offers no way to
     * change the texts afterwards.
     */
    public ContentListItem(Context context, String itemInfo1, String itemInfo2)
    {
        super(context);
        initView(context, itemInfo1, itemInfo2);
    }

    /**
     * View初始化
     */
    private void initView(Context context, String itemInfo1, String itemInfo2)
    {
        LinearLayout view = (LinearLayout)LayoutInflater.from(context)
            .inflate(R.layout.content_list_item, null);
        TextView itemInfoFirst = (TextView)view.findViewById(R.id.item_first);
        TextView itemInfoSecond = (TextView)view.findViewById(R.id.item_second);
        // Both texts are set only when both are non-empty; if either is empty, both rows keep the
        // layout's default text.
        if (!TextUtils.isEmpty(itemInfo1) && !TextUtils.isEmpty(itemInfo2))
        {
            itemInfoFirst.setText(itemInfo1);
            itemInfoSecond.setText(itemInfo2);
        }
        addView(view);
    }

}
