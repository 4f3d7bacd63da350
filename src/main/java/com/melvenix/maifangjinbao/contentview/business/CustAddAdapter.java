/*
 * Adapts a shared ArrayList<AddCustName> for an expandable list that edits customers in place.
 * Each group is one customer name, and its children are that customer's phone strings. Text
 * watchers write every edit straight back into the list. The add and delete buttons change the
 * list and then report through OnChangeList: type 0 when a customer is removed, type 1 when a
 * phone is added or removed. The owner must call setOnChangeList before any button is tapped,
 * because both click handlers call onChangeList directly.
 */
package com.melvenix.maifangjinbao.contentview.business;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.melvenix.maifangjinbao.R;
import com.melvenix.maifangjinbao.domain.AddCustName;

import java.util.ArrayList;

//客户报备动态添加适配器
public class CustAddAdapter extends BaseExpandableListAdapter{
	
	private Context context;
	private ArrayList<AddCustName> list;
	public CustAddAdapter(Context context, ArrayList<AddCustName> list) {
		this.context=context;
		this.list=list;
	}
	//返回指定组的电话列表
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Returns the group's whole phone list whatever childPosition is.
		return list.get(groupPosition).getPhone();
	}

	//返回指定孩子的id
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is just its index. Because hasStableIds() returns false, ids are not
		// expected to survive data changes.
		return childPosition;
	}

	//返回显示指定组和孩子的视图
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		// convertView is never reused. Each call inflates a new row and attaches new listeners, so
		// the watchers and closures always belong to the position being bound.
		View childView=View.inflate(context, R.layout.item_custphone, null);
		
		EditText phone=(EditText) childView.findViewById(R.id.et_phone);
		final ImageButton addOrDelete=(ImageButton) childView.findViewById(R.id.addOrDelete);
		
		addOrDelete.setVisibility(View.VISIBLE);
		phone.setText(list.get(groupPosition).getPhone().get(childPosition));
		System.out.println(list.get(groupPosition).getPhone().get(childPosition));
		// Row 0 of each customer holds the add button and every later row holds a delete button.
		// This matches the click handler below, which branches on the same index.
		if (childPosition==0) {
			addOrDelete.setBackgroundResource(R.drawable.xinfang9);
		} else {
			addOrDelete.setBackgroundResource(R.drawable.xinfang10);
		}
		//添加/删除按钮设置监听
		addOrDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (childPosition==0) {
					// The limit is five phones per customer. With 4 phones the tap appends an
					// empty string, giving a 5th editable row. With 5 phones only the toast
					// appears.
					if (list.get(groupPosition).getPhone().size()>=5) {
						Toast.makeText(context, "每位客户最多添加5个电话", Toast.LENGTH_SHORT).show();
					} else {
						System.out.println("增加一个电话:"+list.get(groupPosition).getPhone().get(childPosition));
						list.get(groupPosition).getPhone().add("");
					}
				} else {
					System.out.println("删除一个电话:"+list.get(groupPosition).getPhone().get(childPosition));
					// remove(int) removes by index. Row 0 never reaches this branch, so each
					// customer keeps at least one phone.
					list.get(groupPosition).getPhone().remove(childPosition);
				}
				notifyDataSetChanged();
				// Called after notifyDataSetChanged, so the owner learns of the change once the
				// adapter has already been told to redraw.
				onChangeList.listChange(1);
			}
		});
		//监听输入框变化
		phone.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			//数据变化后
			@Override
			public void afterTextChanged(Editable s) {
				// Replaces the string at this row's index, so the list always mirrors what was
				// typed without any separate save step.
				list.get(groupPosition).getPhone().set(childPosition, s.toString());
			}
		});
		return childView;
	}

	//返回某个组内孩子数量
	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).getPhone().size();
	}

	//返回组内对应位置数据
	@Override
	public Object getGroup(int groupPosition) {
		return null;
	}

	//返回组的数量
	@Override
	public int getGroupCount() {
		// One group per AddCustName. getGroup returns null and getGroupId returns 0, so group data
		// is read only through list.
		return list.size();
	}

	//返回组id
	@Override
	public long getGroupId(int groupPosition) {
		return 0;
	}

	//组视图
	@Override
	public View getGroupView(final int position, boolean isExpanded, View convertView,
			ViewGroup parent) {
		View groupView=View.inflate(context, R.layout.item_custname, null);
		
		EditText name=(EditText) groupView.findViewById(R.id.et_name);
		final ImageButton addOrDelete=(ImageButton) groupView.findViewById(R.id.addOrDelete);
		
		name.setText(list.get(position).getCustName());
		System.out.println("客户"+position+"："+list.get(position).getCustName());
		
		//若只有一个客户，不显示删除按钮
		if (list.size()==1) {
			addOrDelete.setVisibility(View.GONE);
		}else{
			addOrDelete.setVisibility(View.VISIBLE);
		}
		//删除按钮设置监听
		addOrDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unlike the phone handler, this does not call notifyDataSetChanged. The redraw
				// depends on how the owner handles listChange(0).
				list.remove(position);
				System.out.println(list);
				onChangeList.listChange(0);
			}
		});
		//监听输入框变化
		name.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Writes the edited name back into the customer at this position as each change is
				// made.
				list.get(position).setCustName(s.toString());
				System.out.println("客户"+position+"改变："+s.toString());
			}
		});
		return groupView;
	}

	//返回布尔值，如果为true，表示期望的ID且这些stale不会在更改底层数据后更改
	@Override
	public boolean hasStableIds() {
		return false;
	}

	//返回在指定组和孩子索引的孩子视图是否应被选中
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	
	/**
	 * Callback the owner implements to react to structural changes; type is 0 for a removed
	 * customer and 1 for a changed phone list.
	 */
	public interface OnChangeList {
		void listChange(int type);
	}

	public OnChangeList onChangeList;
	public void setOnChangeList(OnChangeList onChangeList){
		this.onChangeList=onChangeList;
	}

}
