/*
 * Binds editorial text to a TextView or WebView and handles what the reader does with it. In
 * normal mode each word of the HTML text becomes a clickable span: a click reports the word and
 * starts a Retrofit translation request. In any other mode the view becomes selectable after a
 * short delay, and a custom action-mode callback takes over. For WebViews, the contextual menu
 * sends copy or add through a script that raises a JavaScript alert carrying the selection, which
 * a WebChromeClient catches. The instance keeps the current action mode and the editorial and
 * category properties that share reads.
 */
package com.jalvera.util;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.config.util.ConfigUtil;
import com.jalvera.EditorialSdk;
import com.jalvera.R;
import com.jalvera.listeners.EditorialCallback;
import com.jalvera.listeners.EditorialMode;
import com.jalvera.model.ETCategoryProperty;
import com.jalvera.model.ETEditorialBean;
import com.jalvera.model.ETEditorialProperty;
import com.jalvera.model.TranslaterBean;
import com.jalvera.tasks.TaskDeletePoint;
import com.jalvera.tasks.TaskShareContent;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.normal.TedPermission;

import java.text.BreakIterator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ETTextEditor {

	private final Activity activity;
	/**
	 * Created with no Looper argument, so it posts to the Looper of the thread that built this
	 * editor. setEditorialPointMode uses it to delay enabling selection.
	 */
	private final Handler handler;
	/**
	 * Read by share once permission is granted; it stays null until setEditorialProperty is
	 * called.
	 */
	private ETEditorialProperty editorialProperty;
	/**
	 * Only consulted by getIsWebView; while null, sharing passes false for the web-view flag.
	 */
	private ETCategoryProperty categoryProperty;
	/**
	 * Set by onActivityActionMenuStarted and cleared by closeActionMode after it finishes the
	 * mode.
	 */
	public ActionMode mActionMode;

	public ETTextEditor(Activity activity) {
		this.activity = activity;
		this.handler = new Handler();
	}

	/**
	 * Null text returns without touching the clipboard. Otherwise the same text serves as both the
	 * clip label and its plain-text content, and it replaces the current primary clip.
	 */
	public static void copyToClipBoard(Context context,CharSequence text) {
		if(text==null)return;
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(text,text);
		clipboard.setPrimaryClip(clip);
	}

	/**
	 * Nothing changes until the delayed runnable fires 500 ms later on the handler's thread. Code
	 * that reads the view's selection settings right after this returns still sees the old ones.
	 */
	private void setEditorialPointMode(final TextView textView,final EditorialCallback.SelectionCallback textSelectionCallback) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				textView.setTextIsSelectable(true);
				final TextActionModeCallback mActionCallback = new TextActionModeCallback(activity, textView,textSelectionCallback);
				textView.setCustomSelectionActionModeCallback(mActionCallback);
			}
		}, 500);
	}

	/**
	 * Each span captures its own word. A click first reports the word to the listener, then starts
	 * a translation whose progress, result and errors go to that same listener. Drawing drops the
	 * default underline and uses the theme text color, so words look like plain text.
	 */
	private ClickableSpan getClickableSpan(final Context context, final String word, final EditorialCallback.WordListener clickableTextListener) {
		return new ClickableSpan() {
			final String mWord = word;

			@Override
			public void onClick(View widget) {
				clickableTextListener.onWordClicked(mWord);
				getTranslateWord(context, mWord, clickableTextListener);
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				ds.setUnderlineText(false);
				ds.setColor(ContextCompat.getColor(context, R.color.themeTextColor));
			}
		};
	}

	/**
	 * Uses the font size saved in ETPreferences for the view's context.
	 */
	public void setClickableString(EditorialMode mode,final TextView textView, String stringWithLink, EditorialCallback.WordListener clickableTextListener,
								   EditorialCallback.SelectionCallback textSelectionCallback) {
		setClickableString(mode,textView, stringWithLink, ETPreferences.getFontSize(textView.getContext()), clickableTextListener,textSelectionCallback);
	}

	public void setClickableString(EditorialMode mode,final TextView textView, String stringWithLink, int textSize, EditorialCallback.WordListener clickableTextListener,
								   final EditorialCallback.SelectionCallback textSelectionCallback) {
		// Empty or null input leaves the view's current text, size and handlers unchanged.
		if (EditorialUtil.isEmptyOrNull(stringWithLink)) return;

		// A failure while setting text or size is only printed, and setup of the mode still runs.
		try {
			textView.setText(EditorialUtil.fromHtml(stringWithLink));
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			if(mode != EditorialMode.NORMAL){
				setEditorialPointMode(textView, textSelectionCallback);
			}else {
				// ClickableSpan clicks fire only with this movement method. Setting a movement
				// method also makes the TextView hold its text as a Spannable, which the cast
				// below relies on.
				textView.setMovementMethod(LinkMovementMethod.getInstance());
				textView.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						textSelectionCallback.enableEditorMode();
						// Returning false leaves the long click unconsumed, so default handling
						// still runs after editor mode is switched on.
						return false;
					}
				});
				Spannable spannableString = (Spannable)textView.getText();
				BreakIterator wb = BreakIterator.getWordInstance(Locale.US);
				// Offsets come from the same HTML conversion that produced the view's text, so
				// break positions line up with the spannable's characters.
				String stringWithoutLink = EditorialUtil.fromHtml(stringWithLink).toString();
				wb.setText(stringWithoutLink);

				int start = wb.first();
				int end = wb.next();
				// BreakIterator yields every segment, including spaces and punctuation, and only
				// segments whose first character is a letter or digit get a span. For "Hi, all"
				// the segments are Hi, comma, space and all, so spans cover 0 to 2 and 4 to 7.
				while (end != BreakIterator.DONE) {
					String word = stringWithoutLink.substring(start, end);
					if (Character.isLetterOrDigit(word.charAt(0))) {
						ClickableSpan clickableSpan = getClickableSpan(textView.getContext(),word,clickableTextListener);
						spannableString.setSpan(clickableSpan, start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					start = end;
					end = wb.next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * False when no category property has been set.
	 */
	private boolean getIsWebView() {
		return categoryProperty != null && categoryProperty.isWebView();
	}

	public void setCategoryProperty(ETCategoryProperty categoryProperty) {
		this.categoryProperty = categoryProperty;
	}

	/**
	 * Changes the passed property before storing it: the editorial description is set to null and
	 * the category is marked as a notification. share later serializes these changed values.
	 */
	public void setEditorialProperty(ETEditorialProperty editorialProperty) {
		editorialProperty.getEditorial().setDesc(null);
		editorialProperty.getCategoryProperty().setNotification(true);
		this.editorialProperty = editorialProperty;
	}

	/**
	 * Asks for the storage-write permission through TedPermission. The share task runs only from the
	 * granted callback, which first stamps the clicked id on the stored editorial property, so
	 * setEditorialProperty must have been called beforehand.
	 */
	public void share(final View view, final int catId, final int clickedId, final String description,final WindowManager windowManager) {

		TedPermission.create()
				.setPermissionListener(new PermissionListener() {
					@Override
					public void onPermissionGranted() {
						editorialProperty.getEditorial().setId(clickedId);
						new TaskShareContent(view, catId, clickedId, description,getIsWebView(),windowManager,editorialProperty.toJson()).execute();
					}

					@Override
					public void onPermissionDenied(List<String> deniedPermissions) {
						Toast.makeText(activity, "Permission Denied\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
					}
				})
				.setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
				.setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
				.check();
	}

	/**
	 * The script reads the page selection and hands its text to window.alert, because the chrome
	 * client installed below receives alert messages as strings. The script's own return value is
	 * empty and goes to forwardSelectedText. A null callback selects copy mode.
	 */
	public void getSelectedTextFromWebView(final WebView webView,final EditorialCallback.SelectionCallback textSelectionCallback) {
		webView.evaluateJavascript("(function highlightText() {" +
				"var selection = null;" +
				"if (window.getSelection) {" +
				"selection = window.getSelection;" +
				"} else if (window.document.getSelection){" +
				"selection = window.document.getSelection;" +
				"}" +
				"if (!selection()) return '';" +
				"var sel_text = selection();" +
				"window.alert(sel_text);" +
				"return '';" +
				"})()", value -> forwardSelectedText(value));

		// Replaces any chrome client already set on this WebView and stays installed after this
		// call, so later page alerts also reach this handler.
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {

				//message is your selected text

				if (textSelectionCallback != null) {
					textSelectionCallback.onAddPointClick(message);
				} else {
					copyToClipBoard(view.getContext(), message);
					Toast.makeText(view.getContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
				}
				// Confirming releases the page's waiting alert call, and returning true suppresses
				// the default alert dialog. The selection action mode is then closed.
				result.confirm();
				closeActionMode();
				return true;
			}
		});
	}

	static void forwardSelectedText(String value) {
		// the selected text is delivered through onJsAlert
	}

	/**
	 * Stored so closeActionMode can finish it later. The menu's existing items are cleared and
	 * replaced by this library's selection menu.
	 */
	public void onActivityActionMenuStarted(ActionMode actionMode) {
		mActionMode = actionMode;
		final Menu mMenu = actionMode.getMenu();
		mMenu.clear();
		activity.getMenuInflater().inflate(R.menu.et_menu_text_selection2, mMenu);
	}

	public void closeActionMode() {
		if (mActionMode != null) {
			mActionMode.finish();
			mActionMode = null;
		}
	}

	/**
	 * Copy passes a null callback, which makes the alert handler copy to the clipboard and toast.
	 * Add forwards the selection to onAddPointClick. Any other item id does nothing.
	 */
	public void onContextualMenuItemClicked(WebView webView, MenuItem item,EditorialCallback.SelectionCallback textSelectionCallback) {
		if (item.getItemId() == R.id.custom_copy) {
			getSelectedTextFromWebView(webView,null);
		} else if (item.getItemId() == R.id.custom_add) {
			getSelectedTextFromWebView(webView, textSelectionCallback);
		}
	}

	/**
	 * Uses the activity argument, not the field, and casts it to FontListener, so it must
	 * implement that interface or a ClassCastException is thrown. The two buttons only relay taps
	 * to the listener, and ok just dismisses the dialog.
	 */
	public void openFontDialog(Activity activity) {

		final EditorialCallback.FontListener listener = (EditorialCallback.FontListener) activity;
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity,R.style.DialogTheme);
		View view = activity.getLayoutInflater().inflate(R.layout.et_dialog_font,null);

		view.findViewById(R.id.dlg_minus_font).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onIncreaseFontSize();
			}
		});

		view.findViewById(R.id.dlg_plus_font).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				listener.onDecreaseFontSize();
			}
		});

		alertDialog.setView(view);
		alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		alertDialog.create().show();
	}

	/**
	 * Runs the delete task with 0 as its second argument. On success a centred toast is shown and
	 * the given activity is finished; the failure callback is empty, so on failure the activity
	 * stays open with no message.
	 */
	public void deletePoint(final Activity activity, ETEditorialBean editorial) {
		new TaskDeletePoint(activity, 0, editorial, new EditorialCallback.Response<Integer>() {
			@Override
			public void onSuccess(Integer value) {
				EditorialUtil.showToastCentre(activity, "Point deleted successful.");
				activity.finish();
			}
			@Override
			public void onFailure(Exception e) {
			}
		}).execute();
	}

	/**
	 * A null view gives null, and an unfocused view gives its whole text. When focused, the bounds
	 * are ordered and clamped at zero: start 7 and end 3 give characters 3 to 7, and -1 for both
	 * gives an empty sequence.
	 */
	public static CharSequence getSelectedText(TextView textView) {
		if (textView == null) return null;

		int min = 0;
		int max = textView.getText().length();

		if (textView.isFocused()) {
			final int selStart = textView.getSelectionStart();
			final int selEnd = textView.getSelectionEnd();

			min = Math.max(0, Math.min(selStart, selEnd));
			max = Math.max(0, Math.max(selStart, selEnd));
		}
		return textView.getText().subSequence(min, max);
	}

	/**
	 * Text detected as Hindi gets direction hi-en; all other text, digits included, gets en-hi.
	 */
	private String getLanguageType(String mText) {
		if(EditorialUtil.isWordInHindiLanguage(mText)){
			return "hi-en";
		}else{
			return "en-hi";
		}
	}

	/**
	 * Progress is turned on first, and each exit path turns it off again: success, callback
	 * failure, or a call that could not be built.
	 */
	private void getTranslateWord(final Context context,final String mText,final EditorialCallback.WordListener listener) {
		listener.onProgressUpdate(View.VISIBLE);

		try {
			// Building the call can throw before anything is queued; the outer catch handles that
			// case.
			Call<TranslaterBean> call = EditorialSdk.getInstance().getTranslatorApiEndpointInterface(context).translateWord(ETPreferences.getKeyTrans(context), mText, getLanguageType(mText), "plain", "1");
			call.enqueue(new Callback<TranslaterBean>() {
				@Override
				public void onResponse(Call<TranslaterBean> call, Response<TranslaterBean> response) {
					try {
						listener.onProgressUpdate(View.GONE);
					} catch (Exception e) {
						e.printStackTrace();
					}

					TranslaterBean responseBean = response.body();
					// Success needs a body with code 200 and a non-empty first text entry.
					// Anything else, including an HTTP error with no body, falls through to the
					// toast without calling onError.
					if (responseBean != null && responseBean.getCode() == 200) {
						if (responseBean.getText() != null && responseBean.getText().size() > 0 && !ConfigUtil.isEmptyOrNull(responseBean.getText().get(0))) {
							listener.onTranslate(mText,responseBean.getText().get(0));
							return;
						}
					}
					Toast.makeText(context, "Error, please try later.", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onFailure(Call<TranslaterBean> call, Throwable t) {
					listener.onProgressUpdate(View.GONE);
					try {
						listener.onError(new Exception("Error, please try later."));
						Toast.makeText(context, "Error, please try later.", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} catch (Exception e) {
			// Unlike the callback failure path, this toast shows the exception's own message.
			e.printStackTrace();
			listener.onProgressUpdate(View.GONE);
			try {
				listener.onError(new Exception("Error, please try later."));
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}
}
