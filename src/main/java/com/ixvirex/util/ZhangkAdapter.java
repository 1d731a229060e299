/*
 * Binds a list of maps to row layouts by pairing each from key with the view id at the same index
 * in to, in the same way SimpleAdapter does. getView picks one of three row types: a null item is
 * drawn by getSpecialView, an item equal to a registered group entry uses the group layout, and
 * any other item uses the item layout and then passes through expand. createView caches the found
 * views in the row's tag, and bindView fills them by type. Subclasses customise rows through the
 * protected and public hooks.
 */
package com.ixvirex.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 列表适配器：像SimpleAdapter一样把from的值绑定到to的控件上。
 * 每行的tag是to控件的数组，id为布局id加位置；空项由getSpecialView绘制，
 * setGroup登记的项用分组布局绘制。
 */
public class ZhangkAdapter extends BaseAdapter {
	private static final int TYPE_ITEM = 0;
	private static final int TYPE_GROUP = 1;
	private static final int TYPE_SPECIAL = 2;
	private List<? extends Map<String, ?>> mData;
	private int mResource;
	private String[] mFrom;
	private int[] mTo;
	/**
	 * Starts empty, so getItemViewType works before setGroup is called.
	 */
	private List<? extends Map<String, ?>> mGroup = new ArrayList<Map<String, ?>>();
	private int mGroupResource;
	private String[] mGroupFrom;
	private int[] mGroupTo;
	private LayoutInflater mInflater;

	public ZhangkAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to) {
		mData = data;
		mResource = resource;
		mFrom = from;
		mTo = to;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/** 登记分组项，这些项用分组布局绘制 */
	public void setGroup(List<? extends Map<String, ?>> group, int resource, String[] from, int[] to) {
		mGroup = group;
		mGroupResource = resource;
		mGroupFrom = from;
		mGroupTo = to;
	}

	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	public Object getItem(int position) {
		return mData.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of type constants (0 to 2), because the list recycles rows
		// separately for each type.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		Map<String, ?> item = mData.get(position);
		if (item == null) {
			return TYPE_SPECIAL;
		}
		// contains uses Map equality, so an item whose entries equal a group entry is drawn as a
		// group row even if it is a different object.
		return mGroup.contains(item) ? TYPE_GROUP : TYPE_ITEM;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		int type = getItemViewType(position);
		if (type == TYPE_SPECIAL) {
			return getSpecialView(convertView, position, parent);
		}
		if (type == TYPE_GROUP) {
			View view = createView(convertView, parent, mGroupResource, mGroupTo);
			bindView(position, view, mGroupFrom);
			return view;
		}
		View view = createView(convertView, parent, mResource, mTo);
		// Only item rows get this id; for example, layout id 0x7f030010 at position 3 gives
		// 0x7f030013.
		view.setId(mResource + position);
		bindView(position, view, mFrom);
		return expand(position, view, parent, mResource);
	}

	private View createView(View convertView, ViewGroup parent, int resource, int[] to) {
		// A recycled row is reused as it is; its tag still holds the views found for the same
		// type, because rows are recycled per type.
		if (convertView != null) {
			return convertView;
		}
		View view = mInflater.inflate(resource, parent, false);
		View[] holder = new View[to.length];
		for (int i = 0; i < to.length; i++) {
			holder[i] = view.findViewById(to[i]);
		}
		view.setTag(holder);
		return view;
	}

	private void bindView(int position, View view, String[] from) {
		Map<String, ?> item = mData.get(position);
		// holder[i] was found from to[i] and is filled from from[i], so from must have at least as
		// many entries as to.
		View[] holder = (View[]) view.getTag();
		for (int i = 0; i < holder.length; i++) {
			View v = holder[i];
			if (v == null) {
				continue;
			}
			Object data = item.get(from[i]);
			String text = data == null ? "" : data.toString();
			// The order matters: a checkable view is tested first, then a button, then a text
			// view, because Button extends TextView. A null or missing value is bound as the empty
			// string, so a Checkable becomes unchecked.
			if (v instanceof Checkable) {
				((Checkable) v).setChecked(Boolean.parseBoolean(text));
			} else if (v instanceof Button) {
				// The listener is replaced on every bind, so a recycled button reports its current
				// row rather than the row it was first bound to.
				final int row = position;
				((Button) v).setText(text);
				v.setOnClickListener(new View.OnClickListener() {
					public void onClick(View button) {
						setButtonOnClick((Button) button, row);
					}
				});
			} else if (v instanceof TextView) {
				((TextView) v).setText(text);
			} else if (v instanceof ImageView) {
				setViewImage((ImageView) v, text, position);
			}
		}
	}

	/** 绘制空项，默认为空白控件 */
	protected View getSpecialView(View convertView, int position, ViewGroup parent) {
		// By default it reuses the recycled view or creates an empty one.
		return convertView != null ? convertView : new View(parent.getContext());
	}

	/** 绑定之后对行的补充处理 */
	public View expand(int position, View convertView, ViewGroup parent, int resource) {
		// The view returned here is the one the list shows; the default returns the bound row
		// unchanged.
		return convertView;
	}

	/** 按钮被点击 */
	public void setButtonOnClick(Button v, int position) {
	}

	/** 设置图片，默认值为十进制的资源id */
	public void setViewImage(ImageView v, String value, int position) {
		// The value must be a decimal integer; an empty or non-numeric value makes parseInt throw
		// NumberFormatException.
		v.setImageResource(Integer.parseInt(value));
	}
}
