/*
 * Reads cached profile metadata and the stored login result to answer profile questions: whether
 * board and class-stream steps are enabled, how complete the profile is, whether mobile
 * verification applies to the selected class or stream, and which uid identifies the user.
 * getProfileProgress sums the weights of filled user fields and calls isMobileVerificationNeeded
 * to decide whether the mobile weight is taken off. handleStreamCaseForValidClass sets isFilled on
 * the stream field of the metadata it is given when the stored class has no streams. The other
 * helpers build clickable terms-and-policy text on a CheckBox or TextView and toggle a
 * verify-phone view, and none of them keeps state of its own.
 */
package com.login.util

import android.app.Activity
import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.config.R
import com.config.util.BaseExtension.Companion.toIntList
import com.helper.util.BaseUtil
import com.login.LoginSdk
import com.login.model.LIBLoginProfileMetadata
import com.login.model.LoginUserDataSelectModel

class LibLoginUtil {
    companion object {
        /**
         * Missing metadata counts as enabled, so only an explicit is_board_disable of true returns
         * false.
         */
        fun isBoardEnable(context: Context): Boolean {
            val profileMetadataDataClasses =
                LoginSharedPrefUtil.getLibLoginProfileMetadata(context)
            return !(profileMetadataDataClasses?.is_board_disable ?: false)
        }

        /**
         * Same rule as isBoardEnable: a null metadata or null flag leaves class and stream
         * enabled.
         */
        fun isClassStreamEnable(context: Context): Boolean {
            val profileMetadataDataClasses =
                LoginSharedPrefUtil.getLibLoginProfileMetadata(context)
            return !(profileMetadataDataClasses?.is_class_stream_disable ?: false)
        }

        fun showErrorMessage(
            message: String,
            activity: Activity
        ) {
            LoginToast.failure(activity, message)
        }

        /**
         * Returns 0.0 before login completes or when no metadata is cached. Otherwise, for
         * example, filled fields weighing 0.4 and 0.3 give 0.7, and if verification is needed, the
         * mobile number is not verified and the mobile field weighs 0.2, the result is 0.5.
         */
        fun getProfileProgress(context: Context): Double {
            val ifUserExist = LoginSdk.getInstance().isUserLoginComplete
            if (!ifUserExist) return 0.0


            val profileMetadataDataClasses =
                LoginSharedPrefUtil.getLibLoginProfileMetadata(context) ?: return 0.0
            var progress = 0.0
            val isMobileVerificationNeeded =
                isMobileVerificationNeeded(context, profileMetadataDataClasses)
            val listStep =
                profileMetadataDataClasses.user_fields.filter { it.isFilled }
            for (step in listStep) {
                progress += step.weight
            }
            if (isMobileVerificationNeeded && !LoginSdk.getInstance().isMobileVerify) {
                progress -= profileMetadataDataClasses.user_field_def_mobile?.weight ?: 0.0

            }

            return progress
        }

        /**
         * Checks in order the global flag, a non-empty class id string, a stored class selection,
         * then membership. For example, a stored class id 7 with 7 among the ids from toIntList
         * gives true.
         */
        fun isMobileVerificationNeeded(
            context: Context,
            metadata: LIBLoginProfileMetadata
        ): Boolean {
            // The class list is only consulted when verification is not enabled for everyone
            if (metadata.is_mobile_verify) return true

            if (TextUtils.isEmpty(metadata.mobile_verify_class_ids)
            ) return false

            val classId =
                LoginSharedPrefUtil.getLoginUserDataSelectModelId(context, "lib_login_metadata_data_class")


            // A stored id of 0 returns false, as does a class id string that toIntList turns into
            // null.
            if (classId == 0) return false

            val validClassList =
                metadata.mobile_verify_class_ids?.toIntList() ?: return false

            return validClassList.contains(classId)


        }

        /**
         * Prefers the uid from the stored login result and falls back to
         * LoginSdk.getUserFirebaseId when that chain yields null.
         */
        fun getUserUuid(context: Context):String{
            return LoginSharedPrefUtil.getRawModelLoginUserFastResult()?.appUser?.uid?:LoginSdk.getUserFirebaseId(context)
        }



        fun checkIfUserDataExist():Boolean{
            return LoginSharedPrefUtil.getRawModelLoginUserFastResult()!=null
        }

        /**
         * True only when a stored result exists and its studentRollNumber is neither null nor
         * empty.
         */
        fun checkIfUserDataPreSet(): Boolean {
            val data = LoginSharedPrefUtil.getRawModelLoginUserFastResult()
            return if (data != null) {
                !TextUtils.isEmpty(data.appUser.studentRollNumber)
            } else {
                false
            }
        }

        /**
         * Acts only when a stream field exists and is unfilled and a class selection is stored. It
         * then marks the stream field filled when that class has no streams, so a class without
         * child streams no longer leaves the stream step open.
         */
        fun handleStreamCaseForValidClass(
            metadata: LIBLoginProfileMetadata,
            context: Context
        ) {
            val classMeta = metadata.user_fields.firstOrNull {
                it.key == "lib_login_metadata_data_class"
            }
            val ifClassUserData = classMeta?.isFilled == true

            val classStreamMeta = metadata.user_fields.firstOrNull {
                it.key == "lib_login_metadata_data_stream"
            }


            // A missing stream field makes this null == false, which is false, so nothing changes.
            if (classStreamMeta?.isFilled == false) {
                val classLoginModel =
                    LoginSharedPrefUtil.getLoginUserDataSelectModel(context, "lib_login_metadata_data_class")
                if (classLoginModel != null) {
                    classStreamMeta.isFilled =
                        !isStreamValidForClass(
                            classLoginModel.id
                        )
                }

            }

        }

        /**
         * Returns true when no stream models are stored and false when class_exams is empty.
         * Otherwise it is true only if some entry's parent_id equals classId: entries with parent
         * ids 5 and 7 make class 7 valid and class 8 invalid.
         */
        fun isStreamValidForClass(classId: Int): Boolean {
            val streamList = LoginSharedPrefUtil.getDataProfileMetadataSelectModels()
                ?: return true
            if (streamList.class_exams?.isEmpty() == true) return false
            val listStreamByClass = streamList.class_exams.filter { it.parent_id == classId }
            return listStreamByClass.isNotEmpty()
        }
        /**
         * Opens webUrl through BaseUtil.openLinkInBrowserChrome; title is not passed on.
         */
        fun openLink(context: Context, title: String, webUrl: String) {
            BaseUtil.openLinkInBrowserChrome(
                context,
                webUrl
            )
        }
        /**
         * Makes the accept-terms text on cbAccept clickable from offset 13 to its end, so the
         * string resource must be at least 13 characters long or setSpan throws.
         */
        fun setTermPolicyMessage(cbAccept: CheckBox, activity: Activity) {
            val ss = SpannableString(
                activity.getString(
                    R.string.lib_accept_term_policy
                )
            )
            val clickableSpan = object : ClickableSpan() {
                private  val urlTerms =activity.getString(R.string.lib_login_accept_term_policy_data_gather)


                override fun onClick(textView: View) {
                    // Tapping the link also ticks the box, and the change is posted so it runs
                    // after the current click handling.
                    cbAccept.post {
                        cbAccept.isChecked = true
                    }
                    openLink(activity, "Terms", urlTerms)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(
                        activity,
                        R.color.login_text_color
                    )
                    ds.isUnderlineText = true
                    ds.isFakeBoldText = true
                }
            }
            ss.setSpan(clickableSpan, 13, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            cbAccept.text = ss
            // Without LinkMovementMethod the ClickableSpan would not receive taps.
            cbAccept.movementMethod = LinkMovementMethod.getInstance()
        }
        /**
         * Uses the default login policy title, color and underline. A three-argument call resolves
         * here rather than to the overload below, because Kotlin prefers the candidate without
         * defaulted parameters.
         */
        fun setTermPolicyMessageResult(
            tvPolicy: TextView,
            activity: Activity,
            policyUrl: String
        ) {
            setTermPolicyMessageResult(
                tvPolicy,
                activity,
                activity.getString(R.string.lib_accept_term_policy_result_login),
                policyUrl,
            )
        }

        /**
         * Keeps the default title but lets the caller pick the color resource and underline.
         */
        fun setTermPolicyMessageResult(
            tvPolicy: TextView,
            activity: Activity,
            policyUrl: String, colorText: Int = R.color.login_text_color,
            underLine: Boolean = true,
        ) {
            setTermPolicyMessageResult(
                tvPolicy,
                activity,
                activity.getString(R.string.lib_accept_term_policy_result_login),
                policyUrl, colorText, underLine,
            )
        }

        fun setTermPolicyMessageResult(
            tvPolicy: TextView,
            activity: Activity,
            policyTitle: String,
            policyUrl: String, colorText: Int = R.color.login_text_color, underLine: Boolean = true
        ) {
            val ss = SpannableString(policyTitle)

            val clickableSpan = object : ClickableSpan() {
                override fun onClick(textView: View) {
                    openLink(activity, "Terms", policyUrl)
                }

                override fun updateDrawState(ds: TextPaint) {
                    ds.color = ContextCompat.getColor(activity, colorText)
                    ds.isUnderlineText = underLine
                    ds.isFakeBoldText = true
                }
            }
            var index = policyTitle.lowercase().indexOf("terms")
            // Without "terms" the span starts at 36, so such a title shorter than 36 characters
            // makes setSpan throw.
            if (index == -1) index = 36
            ss.setSpan(clickableSpan, index, ss.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            tvPolicy.text = ss
            tvPolicy.movementMethod = LinkMovementMethod.getInstance()

        }

        /**
         * Shows the view when the cached metadata has is_mobile_verify. It hides the view when no
         * class ids parse or no class is selected, and otherwise shows it only if the selected
         * class id is listed: ids [3, 7] with class 7 selected show it. The id list comes from the
         * passed metadata, while the global flag is read from the cache.
         */
        fun updateVerifyPhoneButtonVisibility(
            activity: Activity,
            libLoginProfileMetadata: LIBLoginProfileMetadata,
            selectedClass: LoginUserDataSelectModel?,
            cvVerifyPhoneNumber: View
        ) {
            val validClass = libLoginProfileMetadata.mobile_verify_class_ids?.toIntList()?: emptyList()
            if( LoginSharedPrefUtil.getLibLoginProfileMetadata(activity)
                    .is_mobile_verify){
                cvVerifyPhoneNumber.visibility = View.VISIBLE
                return
            }
            if(validClass.isEmpty()|| selectedClass == null){
                cvVerifyPhoneNumber.visibility = View.GONE
                return
            }
            val cosContainSelectedClass = validClass.contains(selectedClass.id)
            cvVerifyPhoneNumber.visibility = if(cosContainSelectedClass) View.VISIBLE else View.GONE
        }

        /**
         * A non-empty stream id list takes precedence: the view is shown only for a listed
         * selected stream, and neither the global flag nor the class list is checked then.
         */
        fun updateVerifyPhoneButtonVisibility(
            activity: Activity,
            libLoginProfileMetadata: LIBLoginProfileMetadata,
            selectedClass: LoginUserDataSelectModel?,
            selectedStream: LoginUserDataSelectModel?,
            cvVerifyPhoneNumber: View,
        ) {
            val validClass = libLoginProfileMetadata.mobile_verify_stream_ids?.toIntList()?: emptyList()

            if(validClass.isEmpty()){
                // no stream restriction, fall back to the class-based check
                this.updateVerifyPhoneButtonVisibility(
                    activity,
                    libLoginProfileMetadata, selectedClass, cvVerifyPhoneNumber
                )
                return
            }
            if( selectedStream != null && validClass.contains(selectedStream.id)){
                cvVerifyPhoneNumber.visibility = View.VISIBLE

                return
            }
            cvVerifyPhoneNumber.visibility = View.GONE
        }

    }

}
