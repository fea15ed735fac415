/*
 * A RecyclerView used as an email-domain dropdown under an AutoCompleteEditView. attach must be
 * called first: it records the window's visible bottom and wires a back-key pre-IME hook, a text
 * watcher and D-pad-down focus into the list. setCompleteList creates the adapter; until then
 * updateSuggestions keeps the list hidden. Each text change filters the domains, sets the
 * adapter's prefix and items, and showBelowEditText positions the list under the field. Item
 * clicks call fillEmail, and item keys go through onItemKey.
 */
package com.module.view;

import android.content.Context;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.module.R;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.autosize.utils.AutoSizeUtils;

public class AutoEmailCompleteRecyclerView extends RecyclerView {

	/**
	 * Domain entries for suggestions; only entries starting with "@" can match a typed domain.
	 */
	private List<String> completeList = new ArrayList<String>();

	/** 自动完成要关联的EditText */
	AutoCompleteEditView editView;
	private EmailAdapter adapter;

	private Window window;
	/**
	 * Visible-frame bottom captured at attach time, used as the keyboard-hidden baseline; if
	 * window was null it stays 0 and the keyboard always counts as hidden.
	 */
	private int windowBottom;

	InputMethodManager inputMethodManager;

	public AutoEmailCompleteRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 初始化，关联窗口和输入框
	 * 
	 * @param window
	 * @param editView
	 */
	public void attach(Window window, AutoCompleteEditView editView) {

		this.window = window;
		if (this.window != null) {
			final Rect r = new Rect();
			this.window.getDecorView().getWindowVisibleDisplayFrame(r);
			windowBottom = r.bottom;
		}
		inputMethodManager = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		this.editView = editView;
		this.editView.setOnKeyPreImeListener(new AutoCompleteEditView.OnKeyPreImeListener() {
			// Set when a back DOWN is consumed, so that the next event (normally the matching UP)
			// is also swallowed and then the flag is reset.
			private boolean handled = false;

			@Override
			public boolean onPreImeKey(int keyCode, KeyEvent keyEvent) {

				// Back closes the keyboard first, then a visible dropdown; repeated back presses
				// with nothing left to close are consumed.
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
					if (isKeyboardVisible()) {
						inputMethodManager.hideSoftInputFromWindow(
								getWindowToken(), 0);
						handled = true;
						return true;
					} else {
						// 关闭下拉列表
						if (getVisibility() == VISIBLE) {
							setVisibility(GONE);
							handled = true;
							return true;
						}
						// 阻止repeat事件
						if (keyEvent.getRepeatCount() != 0)
							return true;
					}
				}
				if (handled) {
					handled = false;
					return true;
				}
				return false;
			}
		});

		// 设置自动完成的事件监听
		this.editView.addTextChangedListener(new TextWatcher() {

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit recomputes the suggestions from the full current text.
				updateSuggestions(AutoEmailCompleteRecyclerView.this.editView.getText().toString());
			}
		});

		// 从edittext向下转换
		this.editView.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				// Down moves focus into the list only when it is showing and the keyboard is
				// hidden.
				if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
						&& getVisibility() == VISIBLE && !isKeyboardVisible()) {
					AutoEmailCompleteRecyclerView.this.requestFocus();
					return true;
				}
				return false;
			}
		});
	}

	private boolean isKeyboardVisible() {
		if (window == null)
			return false;
		final Rect r = new Rect();
		//r will be populated with the coordinates of your view that area still visible.
		this.window.getDecorView().getWindowVisibleDisplayFrame(r);
		// A positive difference means the visible area shrank; for example, 1080 - 700 = 380 gives
		// true.
		int heightDiff = windowBottom - r.bottom;
		return heightDiff > 0;
	}

	/** 设置邮箱自动完成的地址列表 */
	public void setCompleteList(List<String> list) {
		// The list is copied, so later changes to the caller's list have no effect; a new adapter
		// replaces any earlier one.
		completeList.clear();
		completeList.addAll(list);

		adapter = new EmailAdapter(getContext());
		setAdapter(adapter);
	}

	/** 根据EditText的内容来更新自动完成的建议 */
	protected void updateSuggestions(String text) {
		// Suggestions need exactly one "@"; for example, "a@b@" hides the list.
		if (adapter == null || completeList.isEmpty()
				|| TextUtils.isEmpty(text) || !text.contains("@")
				|| text.indexOf("@") != text.lastIndexOf("@")) {
			setVisibility(View.GONE);
			return;
		}

		// A trailing "@" offers every entry; for example, "tom@" sets the prefix "tom" with all
		// domains.
		if (text.endsWith("@")) {
			// 返回所有提示信息
			adapter.setPrefix(text.substring(0, text.length() - 1));
			adapter.setItems(completeList);
			showBelowEditText();
			return;
		}

		// 根据用户输入的信息返回提示列表
		text = text.toLowerCase();
		// Only one "@" is possible here and it is not last, so there are two parts; "Tom@Gm"
		// becomes "tom" and "gm", and domainPart "@gm" matches "@gmail.com". The shown prefix is
		// the lowercased local part.
		String[] parts = text.split("@");
		String domainPart = "@" + parts[1];
		List<String> list = new ArrayList<String>();
		for (int i = 0, len = completeList.size(); i < len; ++i) {
			String s = completeList.get(i);
			if (s.toLowerCase().startsWith(domainPart))
				list.add(s);
		}
		if (list.isEmpty()) {
			setVisibility(View.GONE);
			return;
		}
		adapter.setPrefix(parts[0]);
		adapter.setItems(list);
		showBelowEditText();
	}

	private void showBelowEditText() {
		// Positioning happens only on the hidden-to-visible change; while visible, the items
		// update in place without moving the list.
		if (getVisibility() == VISIBLE || editView == null) {
			return;
		}
		// 设置列表的位置
		int[] location = new int[2];
		editView.getLocationInWindow(location);
		if (getParent() instanceof AutoRelativeLayout) {
			AutoRelativeLayout.LayoutParams lp = (AutoRelativeLayout.LayoutParams) getLayoutParams();
			lp.leftMargin = location[0];
			// Margins are applied only when the parent is an AutoRelativeLayout, placing the list
			// 1dp below the field.
			lp.topMargin = location[1] + editView.getMeasuredHeight() + AutoSizeUtils.dp2px(getContext(), 1);
			setLayoutParams(lp);
		}
		setVisibility(VISIBLE);
	}

	/** 选中某个邮箱地址后，填充到editView */
	public void fillEmail(String email) {
		if (editView == null) {
			return;
		}
		editView.setText(email);
		// Moves the cursor to the end of the filled address.
		editView.setSelection(email.length());// 将光标定位到最后
		editView.requestFocus();
		// setText fires the text watcher, which may ask to show the list, so hiding has to come
		// after it.
		setVisibility(View.GONE);
	}

	/**
	 * 
	 * @param view
	 * @param keyCode
	 * @param keyEvent
	 * @param pos
	 *            为item的index
	 * @param itemCount
	 * @return 是否消费该按键
	 */
	public boolean onItemKey(View view, int keyCode, KeyEvent keyEvent,
							 int pos, int itemCount) {
		// A true result consumes the key: back returns focus and hides the list, up leaves the
		// list only from the first item, down is held at the last item, and left and right are
		// always consumed.
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK: {
				if (editView != null)
					editView.requestFocus();
				setVisibility(View.GONE);
				break;
			}
			case KeyEvent.KEYCODE_DPAD_UP: {
				if (pos != 0) {
					return false;
				}
				if (editView != null) {
					// Focus moves on the first DOWN only, but every up event on item 0 is
					// consumed.
					if (keyEvent.getRepeatCount() == 0 && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
						editView.requestFocus();
					}
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_DOWN: {
				// Down is consumed only on the last item, which keeps focus from leaving the list;
				// other items use RecyclerView's default focus movement.
				if (pos != itemCount - 1) {
					return false;
				}
				break;
			}
			case KeyEvent.KEYCODE_DPAD_LEFT:
			case KeyEvent.KEYCODE_DPAD_RIGHT: {
				break;
			}
			default:
				return false;
		}
		return true;
	}

	/** 自动完成的邮箱列表显示 */
	class EmailAdapter extends RecyclerView.Adapter<EmailAdapter.EmailViewHolder> {
		/** 如果有前缀，则需要把前缀加上 */
		String prefix = "";
		/**
		 * Own copy of the shown entries, replaced by setItems.
		 */
		private List<String> items = new ArrayList<>();
		private LayoutInflater inflater = null;

		public EmailAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void setPrefix(String p) {
			this.prefix = p;

		}

		/**
		 * Items are copied, and a full refresh follows; the prefix must be set before this to show
		 * in the rebind.
		 */
		public void setItems(List<String> items) {
			this.items.clear();
			this.items.addAll(items);
			notifyDataSetChanged();
		}

		@Override
		public int getItemCount() {
			return items.size();
		}

		@Override
		public EmailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return new EmailViewHolder(inflater.inflate(R.layout.item_email, parent, false));
		}

		@Override
		public void onBindViewHolder(EmailViewHolder holder, int position) {
			// The displayed text joins the prefix and the domain, for example "tom" +
			// "@gmail.com".
			holder.emailView.setText(prefix + items.get(position));
			holder.emailView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The full displayed address is passed on, so the prefix is kept.
					fillEmail(holder.emailView.getText().toString());
				}
			});
			holder.emailView.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
					// The position is fixed at bind time and is refreshed by the next rebind.
					return onItemKey(view, keyCode, keyEvent, position, getItemCount());
				}
			});
			holder.emailView.setOnFocusChangeListener(new OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					// 设置选中的背景
					if (hasFocus){
						// The focused item gets the main colour, and losing focus restores white.
						holder.emailView.setBackgroundColor(getResources().getColor(R.color.color_main));
					}else{
						holder.emailView.setBackgroundColor(getResources().getColor(R.color.color_ffffffff));
					}
				}
			});
		}

		class EmailViewHolder extends RecyclerView.ViewHolder {
			TextView emailView = null;

			public EmailViewHolder(View itemView) {
				super(itemView);
				emailView = (TextView) itemView.findViewById(R.id.mEmailInfo);
				// Starts white so unfocused items match the focus-lost colour.
				emailView.setBackgroundColor(getResources().getColor(R.color.color_ffffffff));
			}
		}
	}

}
