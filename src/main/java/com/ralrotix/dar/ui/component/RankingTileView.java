/*
 * Card-style tile that shows a ranking value, a store number and an optional rank image, inflated
 * from a layout that subclasses can swap through layoutId. The constructors read optional image
 * height, width and circular attributes, then init inflates the layout and applies that size.
 * Setters change text, colors, font sizes and the image; each returns quietly when its view is
 * null, which is the case in the layout editor where init skips inflation.
 */
package com.ralrotix.dar.ui.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.ralrotix.dar.R;
import com.android.foundation.filepicker.helper.FNImageUtil;
import com.android.foundation.ui.component.FNImageView;
import com.android.foundation.ui.component.FNTextView;
import com.android.foundation.util.FNStringUtil;
import com.android.foundation.util.FNUIUtil;

import org.apache.commons.text.StringEscapeUtils;

public class RankingTileView extends LinearLayout
{
	protected View view;
	protected FNTextView keyValue;
	protected FNImageView rankImage;
	protected FNTextView storeNumber;
	protected CardView cardViewLayout;
	
	private int imgHeight;
	private int imgWidth;
	private boolean isCircularImg;
	
	public RankingTileView(Context context)
	{
		this(context, null);
	}
	
	public RankingTileView(Context context, AttributeSet attrs)
	{
		this(context, attrs, 0);
	}
	
	public RankingTileView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		
		// Each attribute is read only when present, so the fields stay 0 or false otherwise and
		// setTileImageSize leaves the layout's own image size alone.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RankingTileView, defStyleAttr, 0);
		
		if(a.hasValue(R.styleable.RankingTileView_imgHeight))
		{
			imgHeight = (int)a.getDimension(R.styleable.RankingTileView_imgHeight, FNUIUtil.getDimension(R.dimen._30dp));
		}
		
		if(a.hasValue(R.styleable.RankingTileView_imgWidth))
		{
			imgWidth = (int)a.getDimension(R.styleable.RankingTileView_imgWidth, FNUIUtil.getDimension(R.dimen._30dp));
		}
		
		if(a.hasValue(R.styleable.RankingTileView_isCircularImg))
		{
			isCircularImg = a.getBoolean(R.styleable.RankingTileView_isCircularImg, false);
		}
		
		a.recycle();
		
		init();
	}
	
	private void init()
	{
		// To show UI properly in xml(at designing time)
		if(isInEditMode())
			return;
		
		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching with true makes the layout's root a child of this LinearLayout and returns
		// this tile, from which the child views are then looked up.
		view = inflater.inflate(layoutId(), this, true);
		keyValue = view.findViewById(R.id.key_value);
		rankImage = view.findViewById(R.id.rank_image);
		storeNumber = view.findViewById(R.id.storeNumber);
		cardViewLayout = view.findViewById(R.id.cardViewLayout);
		
		FNUIUtil.setBackgroundRect(storeNumber, R.color.gray, 20f);
		setTileImageSize();
	}
	
	protected int layoutId()
	{
		return R.layout.ranking_tile_view_layout;
	}
	
	public void setCardViewBg(int color)
	{
		if(cardViewLayout != null)
		{
			cardViewLayout.setCardBackgroundColor(FNUIUtil.getColor(color));
		}
	}
	
	public void setTileImageSize()
	{
		// Both dimensions must be set; with only imgHeight 40 and no imgWidth the image keeps its
		// layout size and the circular setting is not applied either.
		if(imgHeight > 0 && imgWidth > 0)
		{
			rankImage.setLayoutParams(new LinearLayout.LayoutParams(imgWidth, imgHeight));
			rankImage.setCircular(isCircularImg);
		}
	}
	
	public void setKeyValue(int res)
	{
		setKeyValue(FNStringUtil.getStringForID(res));
	}
	
	public void setKeyValue(String value)
	{
		if(keyValue == null)
			return;
		
		keyValue.setText(value);
	}
	
	public void setKeyValueColor(int color)
	{
		if(keyValue == null)
			return;
		
		int col = FNUIUtil.getColor(color);
		
		// A resolved color of 0 is skipped, leaving the current text color in place.
		if(col != 0)
			keyValue.setTextColor(col);
	}
	
	public void setStoreNumber(int res)
	{
		setStoreNumber(FNStringUtil.getStringForID(res));
	}
	
	public void setStoreNumber(String value)
	{
		if(storeNumber == null)
			return;
		
		storeNumber.setText(value);
	}
	
	public void setStoreNumberColor(int color)
	{
		if(storeNumber == null)
			return;
		
		int col = FNUIUtil.getColor(color);
		
		if(col != 0)
			storeNumber.setTextColor(col);
	}
	
	public void hideImage()
	{
		if(rankImage != null)
			rankImage.setVisibility(GONE);
	}
	
	/**
	 * Returns false before inflation; otherwise it also makes the image visible again, so any
	 * image setter undoes an earlier hideImage.
	 */
	private boolean isImageViewInit()
	{
		if(rankImage == null)
			return false;
		
		rankImage.setVisibility(VISIBLE);
		return true;
	}
	
	public void setImageUrl(String imageURL)
	{
		if(isImageViewInit())
			rankImage.setURL(imageURL, R.drawable.noimage);
	}
	
	public void setImageUrl(String imageURL, String fname)
	{
		if(isImageViewInit())
		{
			// HTML entities in the URL are decoded first, so "&amp;" becomes "&"; an alpha image
			// is drawn from fname instead of loading the URL, and other URLs are loaded with the
			// noimage drawable passed alongside.
			String url = StringEscapeUtils.unescapeHtml3(imageURL);
			
			if(FNImageUtil.isAlphaImg(url))
				rankImage.setImageDrawable(FNImageUtil.alphaImageDrawable(fname));
			else
				rankImage.setURL(url, R.drawable.noimage);
		}
	}
	
	public void setImageDrawable(Drawable drawable)
	{
		if(isImageViewInit())
			rankImage.setImageDrawable(drawable);
	}
	
	public void setImageResource(int id)
	{
		if(isImageViewInit())
			rankImage.setImageResource(id);
	}
	
	public void setImageResource(int id, boolean manualSize)
	{
		if(isImageViewInit())
			rankImage.setImageResource(id, manualSize);
	}
	
	public void setKeyValueBgColor(int color)
	{
		if(keyValue == null)
			return;
		
		int col = FNUIUtil.getColor(color);
		
		if(col != 0)
			keyValue.setBackgroundColor(col);
	}
	
	public void setKeyValueTextFontSize(int size)
	{
		if(keyValue == null)
			return;
		
		keyValue.setTextDimen(size);
	}
	
	public void setStoreNumberTitleBgColor(int color)
	{
		if(storeNumber == null)
			return;
		
		int col = FNUIUtil.getColor(color);
		
		if(col != 0)
			storeNumber.setBackgroundColor(col);
	}
	
	public void setStoreNumberTitleTextFontSize(int size)
	{
		if(storeNumber == null)
			return;
		
		storeNumber.setTextDimen(size);
	}
}
