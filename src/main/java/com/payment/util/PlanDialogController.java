/*
 * Opens the premium plan screens for one activity and user, then fills them from a single server
 * request. The show methods first cancel any dialog held in the bottomSheetDialog or dialog field.
 * They then build a new view and call fetchPlans. The fetching flag tells the response which view
 * to fill: false fills the plan sheet and its price list, true fills the expire popup header and
 * runs the renewal checks. The plan sheet's Get Premium button checks that the user is logged in.
 * It then starts PMTStartPaymentActivity with the plan chosen in the adapter.
 */
package com.payment.util;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.config.R;
import com.config.config.ConfigManager;
import com.config.config.ConfigPreferences;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.helper.util.BaseUtil;
import com.login.LoginSdk;
import com.login.util.LoginUtil;
import com.login.util.OnLoginCallback;
import com.payment.activity.PMTPremiumListActivity;
import com.payment.activity.PMTStartPaymentActivity;
import com.payment.model.PMTSubscribePlanDataModel;

import java.io.Serializable;
import java.net.URL;
import java.util.Date;
import java.util.TreeMap;

import payment.PaymentHandler;
import util.DateFormatter;

public final class PlanDialogController {
	public final AppCompatActivity activity;
	public final String userId;
	/**
	 * Tells onSuccess which branch to take: false means the plan sheet, true means the expire
	 * popup. It is reset to false after every response and after every error.
	 */
	public boolean fetching;
	public BottomSheetDialog bottomSheetDialog;
	public Dialog dialog;
	/**
	 * Set by showPremiumList and cleared by dismissDialogs. A response that arrives after the
	 * sheet is dismissed finds it null and skips the update.
	 */
	public PlanBottomSheet sheet;
	public PlanHeaderView headerView;
	/**
	 * Set by fetchPlans when it attaches the price list. startPayment reads its selectedPosition.
	 */
	public PricePlanAdapter adapter;
	public PremiumPlanSheetStyle style = PremiumPlanSheetStyle.BLUE;
	public TaskType taskType = TaskType.SHOW_PREMIUM_LIST;
	public String screen = "default";
	public String medium = "default";
	public String expireDate;

	/** BLUE shows the plans in a bottom sheet, ORANGE in a full-screen dialog. */
	public enum PremiumPlanSheetStyle {BLUE, ORANGE}

	public enum TaskType {SHOW_PREMIUM_LIST, SHOW_EXPIRE_DIALOG, SHOW_SUBSCRIPTION_FRAGMENT, SHOW_USER_DETAILS_DIALOG, SHOW_PREMIUM_LIST_THEN_PAYMENT}

	public PlanDialogController(AppCompatActivity activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	public PlanDialogController setStyle(PremiumPlanSheetStyle style) {
		this.style = style;
		return this;
	}

	public PlanDialogController setScreen(String screen) {
		this.screen = screen;
		return this;
	}

	public PlanDialogController setMedium(String medium) {
		this.medium = medium;
		return this;
	}

	public PlanDialogController setTaskType(TaskType taskType) {
		// Passes null, so any expire date set earlier is cleared.
		return setTaskType(taskType, null);
	}

	/** expireDate is the date the expire popup shows. */
	public PlanDialogController setTaskType(TaskType taskType, String expireDate) {
		this.taskType = taskType;
		this.expireDate = expireDate;
		return this;
	}

	/** The plan sheet in a bottom sheet or dialog (by style), filled by fetchPlans. */
	public void showPremiumList() {
		if (SubscriptionUtil.isActivityGone(activity)) return;
		// Cancels any dialog still showing before the field is replaced. Without this, a dialog
		// could be left open with nothing holding a reference to cancel it.
		dismissDialogs();
		View view = LayoutInflater.from(activity).inflate(R.layout.pmt_activity_premium_list, null);
		// The assignment inside the conditional stores the new dialog in its field, so that
		// dismissDialogs can cancel it later.
		Dialog sheetDialog = style == PremiumPlanSheetStyle.BLUE ? (bottomSheetDialog = new BottomSheetDialog(activity)) : (dialog = new Dialog(activity, R.style.DialogThemeFullScreen));
		sheetDialog.setContentView(view);
		sheet = new PlanBottomSheet(view.findViewById(R.id.pmt_ll_subscribe_plan_container), activity, screen, medium);
		// Set before the request, so the response fills this sheet and not an expire header.
		fetching = false;
		sheetDialog.show();
		fetchPlans();
	}

	/** The expire popup with the date given to setTaskType; its header is filled by fetchPlans. */
	public void showExpirePopup() {
		if (SubscriptionUtil.isActivityGone(activity)) return;
		dismissDialogs();
		dialog = new Dialog(activity, R.style.DialogThemeFullScreen);
		dialog.setContentView(R.layout.layout_pmt_dlg_plan_expire);
		View view = dialog.findViewById(R.id.ll_pmt_dialog_expire);
		headerView = new PlanHeaderView(view, activity, userId, "expire_popup");
		TextView expireDateView = view.findViewById(R.id.pmt_tv_my_subscribe_expire_date);
		expireDateView.setText("Your membership expired on " + expireDate);
		dialog.show();
		// Set before the request, so onSuccess updates headerView and runs the renewal checks.
		fetching = true;
		fetchPlans();
	}

	/** The plan sheet as a full screen (PMTPremiumListActivity), with the screen as source. */
	public void showSubscribeFragment() {
		Intent intent = new Intent(activity, PMTPremiumListActivity.class);
		intent.putExtra("source", screen);
		activity.startActivity(intent);
	}

	/**
	 * With SHOW_USER_DETAILS_DIALOG the payer's name, email and phone are asked for and saved by
	 * UserDetailsClickListener; otherwise the plan list opens, whose Get Premium starts the payment.
	 */
	public void showPremiumListThenPayment() {
		if (taskType != TaskType.SHOW_USER_DETAILS_DIALOG) {
			showPremiumList();
			return;
		}
		if (SubscriptionUtil.isActivityGone(activity)) return;
		dismissDialogs();
		dialog = new Dialog(activity, R.style.DialogThemeFullScreen);
		dialog.setContentView(R.layout.layout_pmt_dlg_user_cred);
		View view = dialog.findViewById(R.id.ll_pmt_dialog_user_cred);
		EditText nameInput = view.findViewById(R.id.pmt_dlg_et_name);
		EditText emailInput = view.findViewById(R.id.pmt_dlg_et_email);
		EditText numberInput = view.findViewById(R.id.pmt_dlg_et_number);
		// The fields are pre-filled with the details PaymentSession already holds, so the user
		// only edits them.
		nameInput.setText(PaymentSession.getUserName(activity));
		emailInput.setText(PaymentSession.getUserEmail(activity));
		numberInput.setText(PaymentSession.getUserPhone(activity));
		view.findViewById(R.id.tv_pmt_dialog_payment_cancel).setOnClickListener(v -> dismissDialogs());
		view.findViewById(R.id.tv_pmt_dialog_payment_action).setOnClickListener(new UserDetailsClickListener(this, nameInput, emailInput, numberInput));
		dialog.show();
	}

	public void fetchPlans() {
		PMTNetworkApi.getInstance();
		ResultCallback2<PMTSubscribePlanDataModel> callback = new ResultCallback2<PMTSubscribePlanDataModel>() {
			@Override
			public void onSuccess(PMTSubscribePlanDataModel data) {
				if(!fetching) {
					final PlanBottomSheet sheet = PlanDialogController.this.sheet;
					if (sheet != null) {
						sheet.updateView(data);
						if (sheet.root != null) {
							final ProgressBar progressBar = sheet.progressBar;
							if (progressBar != null) progressBar.setVisibility(View.GONE);
							sheet.planData = data;
							final RecyclerView plansList = sheet.plansList;
							// The adapter is attached only when at least one plan exists. With an
							// empty or null list, only the progress bar is hidden.
							if (plansList != null && data.getSubscribePlanModels() != null && data.getSubscribePlanModels().size() > 0) {
								PricePlanAdapter planAdapter = new PricePlanAdapter();
								// -1 means nothing is selected, and startPayment returns early in
								// that case.
								planAdapter.selectedPosition = -1;
								planAdapter.planData = data;
								planAdapter.context = sheet.context;
								// Preselect the last plan marked as selected by the server
								for (int i = 0; i < data.getSubscribePlanModels().size(); i++) {
									if (data.getSubscribePlanModels().get(i).isSelected()) {
										planAdapter.selectedPosition = i;
									}
								}
								adapter = planAdapter;
								plansList.setAdapter(planAdapter);
							}
						}
					}
				}else{
					AppCompatActivity activity = PlanDialogController.this.activity;
					// A null response or a finished activity skips the whole popup branch.
					if(!SubscriptionUtil.isActivityGone(activity) && data!=null){
						final PlanHeaderView headerView = PlanDialogController.this.headerView;
						if(headerView!=null && headerView.isEnabled()) headerView.updateView(data);
						if (data.isUserSubscribed()) {
							if(!SubscriptionUtil.isActivityGone(activity)) {
								Dialog renewalDialog = SubscriptionUtil.getRenewalDialog(activity);
								if (renewalDialog != null) {
									data.getSubscriptionRenewalModel();
								}
							}
						} else {
							if(!SubscriptionUtil.isActivityGone(activity)){
								// The daily popup is requested only when two things hold. The date
								// stored for this user must differ from today's formatted date,
								// and the stored subscribed flag must be false. If the stored
								// value equals today, nothing is shown.
								if(!ConfigPreferences.getString(activity, "_pmt_cred_DailyPopShown_" +userId, "DailyPopShown").equalsIgnoreCase(DateFormatter.formatDate(new Date())) && !ConfigPreferences.getBoolean(activity, "_pmt_cred_isUserSubscribe",false)){
									SubscriptionUtil.getRenewalDialog(activity);
								}
							}
						}
					}
				}

				// Reset after both branches, so the next response defaults to the plan sheet.
				fetching=false;

			}

			@Override
			public void onError(Exception e) {
				e.printStackTrace();
				// On failure, any open plan dialog is closed before the toast, so no loading sheet
				// is left on screen.
				dismissDialogs();
				BaseUtil.showToast(activity, "Error in fetching data from server. Please try later.");
				fetching = false;
			}
		};
		// Requests the plans with no query parameters. PaymentHandler wraps the callback and is
		// given the activity.
		ConfigManager.getInstance().getData(0, "host_pmt_subscribe", "get-ads-free-plans", new TreeMap<>(), new PaymentHandler(2, activity, callback));
	}

	public void dismissDialogs() {
		try {
			final Dialog dialog = bottomSheetDialog;
			if (dialog != null && dialog.isShowing())
				dialog.cancel();
			final Dialog dialog2 = this.dialog;
			if (dialog2 != null && dialog2.isShowing())
				dialog2.cancel();
			// Clearing sheet makes a later onSuccess skip the plan sheet branch.
			sheet = null;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Holds the popup header. updateView sets the title from the HTML in line1 and then binds the
	 * social proof shown below it.
	 */
	public class PlanHeaderView extends UserSocialProofView{
		public final TextView titleView;

		public PlanHeaderView(View itemView, AppCompatActivity context, String source, String medium) {
			super(itemView, context, source, medium);
			titleView = itemView.findViewById(R.id.pmt_tv_title);
		}

		public final void updateView(PMTSubscribePlanDataModel data) {
			if(root==null || data==null) return;
			Spanned title;
			title= Html.fromHtml(data.getLine1());
			titleView.setText(title);
			bindUserProof(data);
		}

	}

	/**
	 * The plan sheet's views and its two buttons. planData holds the last response so that
	 * startPayment can look up the selected plan.
	 */
	public final class PlanBottomSheet extends PlanHeaderView implements View.OnClickListener {
		public PMTSubscribePlanDataModel planData;
		public final RecyclerView plansList;
		public final ProgressBar progressBar;

		public PlanBottomSheet(View itemView, AppCompatActivity activity, String source, String medium) {
			super(itemView, activity, source, medium);

			final View close = itemView.findViewById(R.id.iv_dialog_close);
			close.setOnClickListener(v -> dismissDialogs());
			plansList = itemView.findViewById(R.id.pmt_rv_price_item);
			progressBar = itemView.findViewById(R.id.pmt_pb_price_item);
			plansList.setLayoutManager(new LinearLayoutManager(activity));
			// Term And Condition
			itemView.findViewById(R.id.pmt_tv_term_condition).setOnClickListener(this);
			// Get Premium
			itemView.findViewById(R.id.cv_pmt_get_premium).setOnClickListener(this);
		}

		@Override
		public final void onClick(View v) {
			if (v.getId()==R.id.pmt_tv_term_condition){
				BaseUtil.openLinkInBrowserChrome(context,"https://app.example/ads-free/terms-and-conditions");
				return;
			}
			// Payment starts only when the login SDK exists, registration is complete and the user
			// has a non-empty Firebase id.
			if(LoginSdk.getInstance()!=null && LoginSdk.getInstance().isRegComplete() && !TextUtils.isEmpty(LoginSdk.getUserFirebaseId(context))) {
				startPayment();
			}else{
				BaseUtil.showToast(context,"Please Login First");
				if(LoginSdk.getInstance()!=null) {
					LoginSdk.getInstance().openLogin(context);
					// After a successful login, payment starts only if the sheet's root view is
					// still enabled.
					LoginSdk.getInstance().setLoginCallback(new OnLoginCallback() {
						@Override
						public void onLoginSuccess() {
							if(context!=null && root!=null && root.isEnabled()) startPayment();
						}
						@Override
						public void onLoginFailure(Exception e) {}
					});

				}

			}
		}

		public final void startPayment(){
			// Returns when there is no plan data or the plan list is empty.
			if (planData==null || planData.getSubscribePlanModels()==null || planData.getSubscribePlanModels().size()<1)
				return;
			if(adapter==null || adapter.selectedPosition==-1 || planData.getSubscribePlanModels().size()<adapter.selectedPosition )
				return;
			Intent mIntent = new Intent(context, PMTStartPaymentActivity.class);
			// The selected plan is sent as a Serializable extra under "data", together with the
			// source and medium of this sheet.
			mIntent.putExtra("data",(Serializable) planData.getSubscribePlanModels().get(adapter.selectedPosition));
			mIntent.putExtra("source", source);
			mIntent.putExtra("medium",medium);
			context.startActivity(mIntent);
			// The dialogs are dismissed only after the payment screen has been started.
			dismissDialogs();
		}
	}

	/**
	 * Wraps an inflated view (root) as a View subclass and binds the user count text and up to two
	 * user avatars.
	 */
	public class UserSocialProofView extends View {
		public final View root;
		public final AppCompatActivity context;
		public final TextView usersText;
		public final ImageView imageView1;
		public final ImageView imageView2;
		public final String source;
		public final String medium;
		public boolean hidden;

		public UserSocialProofView(View itemView, AppCompatActivity context, String source, String medium) {
			super(context);
			this.root = itemView;
			this.context = context;
			this.source = source;
			this.medium = medium;
			imageView1 = itemView.findViewById(R.id.pmt_iv_user_image_1);
			imageView2 = itemView.findViewById(R.id.pmt_iv_user_image_2);
			usersText = itemView.findViewById(R.id.pmt_tv_title_users);
		}

		public final void bindUserProof(PMTSubscribePlanDataModel data) {

			if(root==null || data==null) return;
			// Only when the user is subscribed and hidden is true is the root hidden and every
			// dialog dismissed. Otherwise the root is made visible again.
			if(data.isUserSubscribed() && hidden){
				if (hidden) root.setVisibility(View.GONE);
				dismissDialogs();
				return;
			}
			root.setVisibility(View.VISIBLE);

			Spanned socialProof;
			socialProof=Html.fromHtml(data.getLine2(), Html.FROM_HTML_MODE_LEGACY);
			usersText.setText(socialProof);
			if (data.getUserImages()!=null && data.getUserImages().size()>0){
				String url1=data.getUserImages().get(0);
				// Relative image names are prefixed with the server's image path
				try{
					// Example: an entry "a.png" has no scheme, so the URL constructor throws and
					// the name becomes userImagePath followed by "a.png".
					new URL(url1).toURI();
				}catch (Exception e){
					url1=data.getUserImagePath()+url1;
				}
				LoginUtil.loadUserImage(url1, imageView1, R.drawable.ic_pmt_user_place_holder_image,false);
				// The second avatar is loaded only when at least two image entries exist.
				if (data.getUserImages().size()>1){
					String url2=data.getUserImages().get(1);
					try{
						new URL(url2).toURI();
					}catch (Exception e){
						url2=data.getUserImagePath()+url2;
					}
					LoginUtil.loadUserImage(url2,imageView2, R.drawable.ic_pmt_user_place_holder_image,false);
				}
			}
		}

	}
}
