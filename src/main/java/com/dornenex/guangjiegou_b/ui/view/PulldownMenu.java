/*
 * Builds a screen-wide popup of text items in a three-column grid, with an optional label row
 * beneath, and drops it below an anchor view. The constructor turns the names into items and calls
 * build. build creates a fresh popup, container and label, reuses the grid if one exists, and
 * sizes the popup from the item count through calcHeight. show and dismiss toggle the popup. An
 * item tap reports to the listener, remembers the position for highlighting and closes the popup.
 * Background and label settings apply only to the popup and label of the latest build.
 */
package com.dornenex.guangjiegou_b.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dornenex.guangjiegou_b.R;
import com.dornenex.guangjiegou_b.util.AndroidUtil;

import java.util.ArrayList;

/**
 * 下拉菜单对话框
 * 
 */
public class PulldownMenu
{
	/*
	 * 上下文
	 */
	private Context context = null;
	/*
	 * 弹出框
	 */
	private PopupWindow popupWindow = null;
	/*
	 * 下拉菜单容器
	 */
	private LinearLayout container = null;
	/*
	 * 下拉菜单的布局元素
	 */
	private GridView gridView = null;
	private TextView labelView;
	/*
	 * 选项项目列表
	 */
	private ArrayList<PulldownMenuItem> items = new ArrayList<PulldownMenuItem>();
	/*
	 * 背景资源
	 */
	private int bgResId = 0;
	/*
	 * 菜单宽度
	 */
	private int menuWidth = 0;
	/*
	 * 菜单项高度
	 */
	private int itemHeight = 0;
	/*
	 * 锚
	 */
	private View anchorView = null;
	/*
	 * 监听器
	 */
	private OnMenuItemClickListener itemClickListener;
	/*
	 * 项目数据适配器
	 */
	private PulldownMenuAdapter adapter;
	/*
	 * 选中的索引
	 */
	private int selectedIndex = 0;

	//垂直间隔距离
	private int verticalSpacing = 20;
	//水平间隔距离
	private int horizontalSpacing = 28;
	//垂直填充距离
	private int verticalPadding = 48;
	//列数
	private int columnCount = 3;
	//是否显示标签
	private boolean showLabel = false;

	/**
	 * 构造
	 * 
	 * @param context
	 * @param menuItemNames
	 * @param anchor
	 * @param showLabel
	 */
	public PulldownMenu(Context context, String[] menuItemNames,
                        View anchor, boolean showLabel)
	{
		if (context == null)
		{
			throw (new IllegalArgumentException());
		}
		this.context = context;
		this.anchorView = anchor;
		this.showLabel = showLabel;
		menuWidth = AndroidUtil.getScreenWidth(this.context);
		bgResId = R.color.menu_text_color;
		// Item height is the screen width minus the four horizontal gaps of a three-column row,
		// divided by 9. For a 1080px screen that is (1080 - 28*4)/9 = 107 with integer division.
		itemHeight = (menuWidth-horizontalSpacing*(columnCount+1))/9;
		fillItems(menuItemNames);
		build();
	}

	/**
	 * 构建
	 */
	public void build()
	{
		// 弹出框
		this.popupWindow = new PopupWindow(this.context);
		// 菜单容器
		this.container = this.createContainer(this.context);
		
		// A grid left from an earlier build is reused together with its adapter. reset clears it
		// so that the next build makes a new one.
		if (this.gridView == null)
		{
			this.gridView = this.createGridView(this.context);
		}
		else
		{
			// A view can have only one parent, so the grid is detached from the previous container
			// before it is added to the new one.
			if (this.gridView.getParent() instanceof ViewGroup)
			{
				((ViewGroup) this.gridView.getParent()).removeView(this.gridView);
			}
			bindListeners(this.gridView);
		}

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				itemHeight);
		// A new label is made on every build, so label text and click listeners must be set again
		// after each rebuild.
		labelView = new TextView(this.context);
		labelParams.setMargins(horizontalSpacing,0,horizontalSpacing,verticalSpacing);
		labelView.setBackgroundResource(R.drawable.selector_bt_location);
		labelView.setGravity(Gravity.CENTER);

		this.container.addView(this.gridView, layoutParams);
		this.container.addView(labelView, labelParams);

		if(showLabel){
			labelView.setVisibility(View.VISIBLE);
		}else{
			labelView.setVisibility(View.GONE);
		}

		// 设置参数
		this.popupWindow.setWidth(this.menuWidth);
		// The height is fixed here from the current item count, and updateItems does not change it
		// until build runs again.
		this.popupWindow.setHeight(this.calcHeight());
		this.popupWindow.setContentView(this.container);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setOutsideTouchable(true);
		this.popupWindow.setTouchable(true);
		// A non-null background lets PopupWindow close itself on outside touches and on the back
		// key.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 设置背景图
	 * 
	 * @param bgResId
	 */
	public void setBgResId(int bgResId)
	{
		this.bgResId = bgResId;
	}

	/**
	 * 显示弹出框
	 * 
	 * @return 显示成功返回true，失败是false
	 */
	public boolean show()
	{
		boolean success = false;
		// This works as a toggle: if the popup was showing, the call only closes it and reports
		// false.
		if (this.dismiss())
		{
			// 不弹出
			success = false;
		}
		else
		{
			this.popupWindow.showAsDropDown(this.anchorView);
			success = true;
		}
		return (success);
	}

	/**
	 * 创建菜单容器
	 * 
	 * @param context
	 * @return LinearLayout
	 */
	private LinearLayout createContainer(Context context)
	{
		LinearLayout container = new LinearLayout(context);
		container.setOrientation(LinearLayout.VERTICAL);
		container.setFadingEdgeLength(0);
		// Zero means no background. setBgResId only affects containers made by later builds.
		if (bgResId != 0)
		{
			container.setBackgroundResource(bgResId);
		}
		container.setGravity(Gravity.CENTER);
		
		return (container);
	}
	
	/**
	 * 填充下拉菜单项数据
	 * 
	 * @param menuItemNames
	 */
	private void fillItems(String[] menuItemNames)
	{
		this.items.clear();
		if(menuItemNames != null)
		{
			int size = menuItemNames.length;
			for (int i = 0; i < size; i++)
			{
				this.items.add(new PulldownMenuItem(menuItemNames[i]));
			}
		}
	}

	/**
	 * 创建网格
	 * 
	 * @param context
	 * @return GridView
	 */
	private GridView createGridView(Context context)
	{
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);

		adapter = new PulldownMenuAdapter();
		GridView view = new GridView(context);
		view.setLayoutParams(layoutParams);
		view.setAdapter(adapter);
		view.setNumColumns(columnCount);
		view.setVerticalScrollBarEnabled(false);
		view.setHorizontalSpacing(horizontalSpacing);
		view.setVerticalSpacing(verticalSpacing);
		view.setPadding(horizontalSpacing, verticalPadding, horizontalSpacing, verticalPadding);
		view.setHorizontalScrollBarEnabled(false);
		
		bindListeners(view);
		
		return (view);
	}
	
	/**
	 * 绑定事件监听器
	 * 
	 * @param gridView
	 *            必须参数，不能为null
	 */
	private void bindListeners(GridView gridView)
	{
		// An item listener already set on a reused grid is kept rather than replaced.
		if (gridView.getOnItemClickListener() == null)
		{
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id)
				{
					if (itemClickListener != null)
					{
						itemClickListener.onItemClick2(parent, view, position);
						// The position is stored after the callback runs, so the callback still
						// sees the previous selection. Without a listener the highlight never
						// moves.
						selectedIndex = position;
					}
					dismiss();
				}
			});
		}
		gridView.setOnKeyListener(new View.OnKeyListener()
		{
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					switch (keyCode)
					{
						case KeyEvent.KEYCODE_MENU :
						case KeyEvent.KEYCODE_BACK :
							dismiss();
							break;
						default :
							break;
					}
				}
				// Returning false leaves the key event to normal handling after the popup is
				// closed.
				return (false);
			}
		});
	}

	/**
	 * 取消弹出框
	 * 
	 * @return 取消成功返回true，失败是false
	 */
	public boolean dismiss()
	{
		boolean success = false;
		if ((this.popupWindow != null) && (this.popupWindow.isShowing()))
		{
			this.popupWindow.dismiss();
			success = true;
			// onDismiss fires only when this method closes the popup, not when the popup closes
			// itself on an outside touch.
			if (itemClickListener != null)
			{
				this.itemClickListener.onDismiss();
			}
		}
		return (success);
	}

	/**
	 * 重设
	 */
	public void reset()
	{
		// This only clears state; nothing is redrawn until updateItems or build is called.
		this.items.clear();
		this.gridView = null;
	}

	public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener){
		this.popupWindow.setOnDismissListener(onDismissListener);
	}

	public void setOnLabelClickListener(View.OnClickListener onClickListener){
		this.labelView.setOnClickListener(onClickListener);
	}

	public void setLabelText(String text){
		this.labelView.setText(text);
	}

	/**
	 * 更新数据
	 */
	public void updateItems(String[] menuItemNames){
		this.fillItems(menuItemNames);
		this.adapter.notifyDataSetChanged();
	}

	/**
	 * 计算弹出框高度
	 */
	public int calcHeight(){
		int itemCount = this.items.size();
		// The height counts full rows, plus one partial row when the count is not a multiple of
		// three. With 7 items of 107px: 107*2 + 20 + 96 = 330, plus 127 for the third row gives
		// 457, and plus 147 with the label gives 604.
		int line = itemCount/this.columnCount;
		// With fewer items than columns, line is 0. The -20 spacing term plus the partial-row
		// addition still yields one row: -20 + 96 + 127 = 203. With no items the height is 76.
		int height = itemHeight*line + verticalSpacing*(line-1) + verticalPadding*2;
		if (itemCount%this.columnCount != 0){
			height += itemHeight + verticalSpacing;
		}
		if (this.showLabel){
			height += itemHeight + verticalSpacing*2;
		}
		return height;
	}

	/**
	 * 下拉菜单项
	 * 
	 * 
	 */
	class PulldownMenuItem
	{
		private String text = null;

		public PulldownMenuItem(String text)
		{
			this.text = text;
		}

		public String getText()
		{
			return (this.text);
		}

		/**
		 * 下拉菜单项视图
		 * 
		 * @return
		 */
		private LinearLayout createView(int position)
		{
			TextView view = new TextView(context);
			// Size 13 is in sp, TextView's default unit for this setter.
			view.setTextSize(13);
			view.setText(text);
			view.setGravity(Gravity.CENTER);

			LinearLayout container = new LinearLayout(context);
			container.setGravity(Gravity.CENTER);
			// The item at selectedIndex gets the highlight background. Cells are rebuilt on every
			// getView call, so the highlight follows the latest selection when the grid redraws.
			if (position == selectedIndex) {
				container.setBackgroundResource(R.drawable.shape_corners_yollew);
			}else {
				container.setBackgroundResource(R.drawable.shape_corners);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, itemHeight);
			container.setMinimumHeight(itemHeight);
			container.setMinimumWidth(menuWidth);
			container.addView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			return (container);
		}

		public View getView2(int position)
		{
			return (this.createView(position));
		}
	}

	/**
	 * 数据适配器
	 * 
	 * 
	 */
	class PulldownMenuAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return (items.size());
		}

		@Override
		public Object getItem(int position)
		{
			// Returns the position itself rather than the item.
			return (Integer.valueOf(position));
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			// convertView is ignored, so each call builds a new cell view.
			return (items.get(position).getView2(position));
		}
	}

	/**
	 * 菜单项单击监听器
	 * 
	 * 
	 */
	public interface OnMenuItemClickListener
	{
		/**
		 * 菜单项单击
		 *
		 * @param parent
		 * @param view
		 * @param position
		 * @return void
		 */
		public void onItemClick2(AdapterView<?> parent, View view,
                                 int position);

		/**
		 * 菜单项取消
		 * 
		 * @return void
		 */
		public void onDismiss();
	}
	
	/**
	 * 设置菜单项单击事件监听器
	 * 
	 * @param listener
	 */
	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.itemClickListener = listener;
	}
}
