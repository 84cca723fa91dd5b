/*
 * Feeds a list widget with one row per OrderDeailBean, filling a deal_item layout with the item's
 * image, name, struck-through market price, promotion title and a price string in two text sizes.
 * The constructor sets up the shared ImageLoader singleton with memory and disk caching and a stub
 * drawable, and getView hands each row's image URL to that loader. Rows are reused through
 * convertView, and child views are fetched with ViewHolder.get.
 */
package com.zc.webview.rm.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zc.webview.rm.bean.OrderDeailBean;
import com.zc.webview.rm.imgloader.DisplayImageOptions;
import com.zc.webview.rm.imgloader.ImageLoader;
import com.zc.webview.rm.imgloader.ImageLoaderConfiguration;
import com.zc.webview.tj.R;

import java.util.List;

public class OdersAdapter extends BaseAdapter{

	private Context context;
    private List<OrderDeailBean> orderList;
    private ImageLoader imageLoader;

    public OdersAdapter(Context context, List<OrderDeailBean> orderList) {
        this.context = context;
        this.orderList = orderList;
        imageLoader = ImageLoader.getInstance();
        DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
        		.cacheInMemory()
        		.cacheOnDisc()
        		.showStubImage(R.drawable.deal_bg_small)
        		.showImageForEmptyUri(R.drawable.deal_bg_small)
        		.build();
        ImageLoaderConfiguration imageConfig = new ImageLoaderConfiguration.Builder(context)
        		.defaultDisplayImageOptions(imageOptions)
        		.build();
        // init runs on the shared loader each time one of these adapters is constructed, not once
        // per process.
        imageLoader.init(imageConfig);
    }

    @Override
    public int getCount() {
        // A null list is treated as empty rather than failing.
        return orderList != null ? orderList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orderList != null ? orderList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position itself is the id, so ids follow the row order and change if the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent, so the parent's layout parameters are not applied to the
            // root; recycled views skip this step entirely.
            convertView = LayoutInflater.from(context).inflate(R.layout.deal_item, null);
        }
        
        OrderDeailBean deal = orderList.get(position);
        
        //订单图片
        ImageView dealCircleImageView = ViewHolder.get(convertView, R.id.deal_image);
        
        //订单标题
      	TextView tv_order_name = ViewHolder.get(convertView, R.id.order_name);
      	
      	//订单原价
      	TextView tv_order_price = ViewHolder.get(convertView, R.id.order_price);
      	
      	//订单推广标题
      	TextView tv_special_title = ViewHolder.get(convertView, R.id.special_title);
      	
      	//订单推广价格
      	TextView tv_special_price = ViewHolder.get(convertView, R.id.special_price);

      	//订单推广后过期时间等描述
      	TextView tv_price_describe = ViewHolder.get(convertView, R.id.price_describe);
      	
      	//订单描述
      	TextView tv_order_describe = ViewHolder.get(convertView, R.id.order_describe);
      	
      	// Hidden but still laid out, so the row keeps its height while the description is shown
      	// inside the special price text instead.
      	tv_price_describe.setVisibility(View.INVISIBLE);
      	
      	imageLoader.displayImage(context, deal.getOrder_img_url(), dealCircleImageView);
      	
      	tv_order_name.setText(deal.getOrder_name());
      	tv_order_price.setText("市场价￥" + deal.getOrder_price());
      	// setFlags replaces every paint flag, so strike-through and anti-aliasing are the only
      	// flags left on this view's paint.
      	tv_order_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
      	tv_special_title.setText(deal.getSpecial_title());
      	// String concatenation turns a null description into the text "null" instead of failing.
      	String destSpannable = "￥" + deal.getSpecial_price() + " " + deal.getPrice_describe();
      	Spannable WordtoSpan = new SpannableString(destSpannable);  
      	// "￥" and the price are sized with special_price_size. The span end comes from
      	// getSpecial_price().length() + 1, which throws if the price is null.
      	WordtoSpan.setSpan(new AbsoluteSizeSpan((int)context.getResources().getDimension(R.dimen.special_price_size)),
      	        0,
      	        deal.getSpecial_price().length() + 1,
      	        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      	// This span starts where the first one ends, so the space and description use the smaller
      	// order_name_size; with price "39" and description "till end" the text is "￥39 till end",
      	// the first span covers indices 0 to 3 and this one 3 to 12.
      	WordtoSpan.setSpan(new AbsoluteSizeSpan((int)context.getResources().getDimension(R.dimen.order_name_size)),
      	        deal.getSpecial_price().length() + 1,
      	        destSpannable.length(),
      	        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      	tv_special_price.setText(WordtoSpan);
      	tv_price_describe.setText(deal.getPrice_describe());
      	tv_order_describe.setText(deal.getOrder_describe());
        
      	return convertView;
    }
}
