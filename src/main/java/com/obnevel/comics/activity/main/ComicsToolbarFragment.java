/*
 * Drives the main screen's three-button toolbar. loadModuleMenus turns the module list into menu
 * items and fills the button icons and titles from the first three. A click maps its button to the
 * item at the same position and asks mSelectListener to open that module. setItemSelection
 * highlights the button whose item has a given module id. Buttons and items are matched purely by
 * position.
 */
package com.obnevel.comics.activity.main;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnevel.comics.R;
import com.obnevel.comics.activity.main.menu.MainMenuAdapter;
import com.obnevel.comics.base.frame.ModulePage;
import com.obnevel.comics.base.frame.PageFragment;
import com.obnevel.comics.base.frame.ui.AbstractFrameToolbarFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.beanutils.ConstructorUtils;

public class ComicsToolbarFragment extends AbstractFrameToolbarFragment
		implements View.OnClickListener {
	private Context mContext;
	private View btn_1;
	private View btn_2;
	private View btn_3;

	private ImageView icon1;
	private ImageView icon2;
	private ImageView icon3;

	private TextView name1;
	private TextView name2;
	private TextView name3;

	/**
	 * Created empty in initView; loadModuleMenus clears it with no null check, so it needs
	 * onCreateView to have run first.
	 */
	private List<MainMenuAdapter.ComicsMenuItem> itemList;

	@Override
	public void onItemClick(ViewGroup parent, View view, int moduleId, long id) {

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.comics_toolbar_layout, null);
		initView(v);

		return v;
	}

	private void initView(View view) {
		btn_1 = view.findViewById(R.id.toolbar_btn_1);
		btn_1.setOnClickListener(this);
		icon1 = (ImageView) view.findViewById(R.id.toolbar_icon1);
		name1 = (TextView) view.findViewById(R.id.toolbar_name1);

		btn_2 = view.findViewById(R.id.toolbar_btn_2);
		btn_2.setOnClickListener(this);
		icon2 = (ImageView) view.findViewById(R.id.toolbar_icon2);
		name2 = (TextView) view.findViewById(R.id.toolbar_name2);

		btn_3 = view.findViewById(R.id.toolbar_btn_3);
		btn_3.setOnClickListener(this);
		icon3 = (ImageView) view.findViewById(R.id.toolbar_icon3);
		name3 = (TextView) view.findViewById(R.id.toolbar_name3);

		itemList = new ArrayList<MainMenuAdapter.ComicsMenuItem>();
	}

	/**
	 * Values other than 1, 2 or 3 leave every button's selected state as it is.
	 */
	private void selectBtn(int a) {
		if (1 == a) {
			selecte_btn1();
		} else if (2 == a) {
			selecte_btn2();
		} else if (3 == a) {
			selecte_btn3();
		}

	}

	private void selecte_btn1() {
		btn_1.setSelected(true);
		btn_2.setSelected(false);
		btn_3.setSelected(false);
	}

	private void selecte_btn2() {
		btn_1.setSelected(false);
		btn_2.setSelected(true);
		btn_3.setSelected(false);
	}

	private void selecte_btn3() {
		btn_1.setSelected(false);
		btn_2.setSelected(false);
		btn_3.setSelected(true);
	}

	private void setIcon_1() {
		// A slot without a matching item keeps its layout's default icon and text.
		if (itemList.size() >= 1) {
			icon1.setImageResource(itemList.get(0).iconId);
			name1.setText(itemList.get(0).titleName);
		}
	}

	private void setIcon_2() {
		if (itemList.size() >= 2) {
			icon2.setImageResource(itemList.get(1).iconId);
			name2.setText(itemList.get(1).titleName);
		}
	}

	private void setIcon_3() {
		if (itemList.size() >= 3) {
			icon3.setImageResource(itemList.get(2).iconId);
			name3.setText(itemList.get(2).titleName);
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		mContext = activity;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void setItemSelection(int moduleId) {
		if (itemList != null) {
			// Example: if the id is found at index 1, selectBtn(2) highlights btn_2; if it is
			// absent, index stays -1 and selectBtn(0) changes nothing, and a match at index 3 or
			// later changes nothing either.
			int index = -1;
			for (int i = 0; i < itemList.size(); i++) {
				if (itemList.get(i).moduleId == moduleId) {
					index = i;
					break;
				} else {
					index = -1;
				}
			}
			selectBtn(++index);
		}

	}

	@Override
	public void loadModuleMenus(List<ModulePage> modules) {
		if (modules != null) {
			// The list is rebuilt from scratch; a null modules list leaves the items and buttons
			// untouched.
			itemList.clear();
			for (ModulePage m : modules) {
				ModulePage.ModuleDescription desc = m.description;
				// Modules without a description are skipped and take no toolbar slot.
				if (desc != null) {
					MainMenuAdapter.ComicsMenuItem item = new MainMenuAdapter.ComicsMenuItem();
					item.itemType = m.moduleType;
					item.moduleId = m.moduleId;
					item.isShowInfo = desc.isShowInfo;
					item.tipInfo = desc.tipInfo;
					itemList.add(item);
					// Only type-0 items get a title and icon: the page class named for the module
					// id is built through its no-argument constructor just to read them. If lookup
					// or construction throws, the error is printed and the item keeps its default
					// title and icon.
					if (item.itemType == 0) {
						// 提取page fragment名称静态成员变量值
						try {
							Class<?> cls = Class.forName(ModuleKeyConstants
									.getPageFragmentName(m.moduleId));
							// 建立目标页面对象实例
							PageFragment page = (PageFragment) ConstructorUtils
									.invokeConstructor(cls, null);
							item.titleName = page.getPageTitle();
							item.iconId = page.getPageIcon();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

			setIcon_1();

			setIcon_2();

			setIcon_3();

		}

	}

	private void toModel(int a) {
		// a is 1-based; out-of-range positions and items of type 1 do not navigate.
		if (itemList.size() >= a && a > 0) {
			MainMenuAdapter.ComicsMenuItem item = itemList.get(a - 1);
			if (item.itemType != 1) {
				int moduleId = item.moduleId;
				mSelectListener.onSelectModulePage(moduleId);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.toolbar_btn_1:
			toModel(1);
			break;
		case R.id.toolbar_btn_2:
			toModel(2);
			break;
		case R.id.toolbar_btn_3:
			toModel(3);
			break;
		}

	}

}
