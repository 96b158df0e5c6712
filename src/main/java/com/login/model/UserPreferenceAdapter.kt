/*
 * Binds each UserPreferenceModel to a row that shows its title, and the row's selected state
 * mirrors the model's isSelected flag. The adapter changes the models in the caller's list in
 * place, so the caller reads the selection from the same objects it passed in.
 */
package com.login.model

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.config.R
import com.helper.callback.Response

/**
 * Lists exam categories for selection. A tap toggles the item and tells the listener; on the result
 * step (state 8) only one item stays selected.
 */
class UserPreferenceAdapter(
    private val state: Int,
    private val list: MutableList<UserPreferenceModel>,
    private val listener: Response.OnClickListener<UserPreferenceModel>?
) : RecyclerView.Adapter<UserPreferenceAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.lib_login_item_user_preference, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = list[position]
        holder.tvTitle.text = item.title
        holder.tvTitle.isSelected = item.isSelected
        holder.itemView.setOnClickListener { view ->
            if (state == 8) {
                for (other in list) {
                    if (other !== item) other.isSelected = false
                }
            }
            item.isSelected = !item.isSelected
            // Rebinds every row, because in state 8 rows other than the tapped one may have
            // changed.
            notifyDataSetChanged()
            listener?.onItemClicked(view, item)
        }
    }

    override fun getItemCount(): Int = list.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.lib_login_tv_preference_title)
    }
}
