/*
 * Shows a list of profile fields, each marked as filled or not, and lets the user open profile
 * editing from any field that is still unfilled. The adapter reads the fixed items list by
 * position. Each ViewHolder saves the status TextView's colours and paint flags from the layout
 * once, when it is created. onBindViewHolder puts them back when a recycled row moves from
 * unfilled to filled. A click looks up the item by adapter position and opens the edit screen only
 * for an unfilled field.
 */
package com.login.adapter

import androidx.core.content.ContextCompat
import android.app.Activity
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.config.R
import com.login.model.LIBLoginProfileMetadataUserField
import com.login.util.LoginClassUtil

class LibLoginUserProfileCompleteAdapter(
    private val activity: Activity,
    private val items: List<LIBLoginProfileMetadataUserField>
) :
    RecyclerView.Adapter<LibLoginUserProfileCompleteAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_login_profile_complete_status_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]

        holder.tvTitle.text = item.title


        // Both branches set text, tint, text colour and paint flags, because holders are recycled
        // and a row left over from the other branch would otherwise keep its old styling.
        if (item.isFilled) {

            holder.tvStatus.text = "Added"
            holder.ivCheck.setColorFilter(
                ContextCompat.getColor(activity, R.color.lib_login_profile_status_green)
            )
            holder.tvStatus.setTextColor(holder.defaultStatusColors)
            holder.tvStatus.paintFlags = holder.defaultStatusPaintFlags

        } else {

            holder.tvStatus.text = "Add"

            holder.ivCheck.setColorFilter(
                ContextCompat.getColor(activity, R.color.lib_login_profile_gray_tint)
            )

            holder.tvStatus.setTextColor(
                ContextCompat.getColor(activity, R.color.pmt_black_title_2)
            )

            // Assigning the flag replaces every other paint flag the TextView had rather than
            // adding to them, which is why the filled branch restores the saved value.
            holder.tvStatus.paintFlags = Paint.UNDERLINE_TEXT_FLAG
        }
    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val tvTitle: TextView = itemView.findViewById(R.id.lib_login_tv_title)
        val tvStatus: TextView = itemView.findViewById(R.id.lib_login_tv_status)
        val ivCheck: ImageView = itemView.findViewById(R.id.lib_login_iv_check)
        /**
         * These are read when the holder is built, before any bind has changed them, so they hold
         * the layout's original status styling.
         */
        val defaultStatusColors = tvStatus.textColors
        val defaultStatusPaintFlags = tvStatus.paintFlags
        val view: View = itemView

        init {
            itemView.setOnClickListener {
                // adapterPosition is NO_POSITION while the row is being removed or the data has
                // changed without a new layout pass; the check keeps items from being indexed with
                // -1.
                val position = adapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    val item = items[position]

                    if (!item.isFilled) {
                        LoginClassUtil.openUserProfileEdit(activity)
                    }
                }
            }
        }



    }


}
