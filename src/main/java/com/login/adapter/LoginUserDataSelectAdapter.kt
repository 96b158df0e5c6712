/*
 * Backs a searchable single-choice list. The full items list never changes, filteredItems is what
 * the RecyclerView shows, and getFilter rebuilds filteredItems from items with a case-insensitive
 * substring match. publishResults also stores the normalised query so setTitle can colour the
 * first match in each title. The caller sets the selected entry through selectedModel, which
 * records its index in items rather than in filteredItems; rows are matched to it by id, so the
 * mark stays on the right row after filtering. Tapping a row passes the shown model to callback,
 * and the adapter does not change the selection itself.
 */
package com.login.adapter

import androidx.core.content.ContextCompat
import android.app.Activity
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.config.R
import com.login.model.LoginUserDataSelectModel
import com.payment.util.UserDataSelectListener

class LoginUserDataSelectAdapter(
    private val activity: Activity,
    private val items: List<LoginUserDataSelectModel>,
    private val callback: UserDataSelectListener
) :
    RecyclerView.Adapter<LoginUserDataSelectAdapter.ViewHolder>(), Filterable {
    /**
     * Index into items, not filteredItems; -1 means nothing is selected.
     */
    private var selectedPosition = -1
    private var searchQuery = ""
    private var filteredItems: MutableList<LoginUserDataSelectModel> = items.toMutableList()



    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                val filtered: MutableList<LoginUserDataSelectModel> = ArrayList()
                // A null or blank query restores every item, so clearing the search text shows the
                // full list again.
                if (constraint == null || constraint.isBlank()) {
                    filtered.addAll(items)
                } else {
                    // For example " Bread " becomes "bread", which matches a title "Brown bread".
                    val query = constraint.toString().lowercase().trim()
                    filtered.addAll(items.filter { it.title.lowercase().contains(query) })


                }
                val results = FilterResults()
                results.values = filtered
                return results
            }

            override fun publishResults(
                constraint: CharSequence?,
                results: FilterResults?
            ) {
                // FilterResults.values is untyped, so it is cast back, then copied into a new
                // mutable list that refreshList can clear and refill.
                filteredItems = (results?.values as List<LoginUserDataSelectModel>).toMutableList()
                // Normalised the same way as in performFiltering so that setTitle highlights the
                // text that was matched; a null constraint gives an empty query and no highlight.
                searchQuery = constraint?.toString()?.lowercase()?.trim() ?: ""
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_login_dlg_user_data_select_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = filteredItems.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = filteredItems[position]
        holder.setTitle(item.title)
        // The selected index points into items, so the shown model is compared by id; with
        // selectedPosition 3 and a filter that leaves that model at row 0, row 0 still gets the
        // mark and grey background.
        if (selectedPosition != -1 && items[selectedPosition].id == item.id) {
            holder.ivSelect.visibility = View.VISIBLE
            holder.view.setBackgroundColor(
                ContextCompat.getColor(
                    activity,
                    R.color.pmt_gray_bg
                )
            )
        } else {
            holder.ivSelect.visibility = View.GONE
            holder.view.setBackgroundColor(Color.WHITE)
        }
    }

    /**
     * Setting null stores null but leaves selectedPosition as it was, and a model whose id is not
     * in items gives -1, which clears the mark; the setter does not notify, so bound rows change
     * only after the next notify.
     */
    var selectedModel: LoginUserDataSelectModel? = null
        set(value) {
            field = value
            if (value != null) {
                val pos = items.indexOfFirst { it.id == value.id }
                selectedPosition = pos

            }
        }

    /**
     * Replaces only the shown rows; items, which the filter and the selection lookup use, stays as
     * passed to the constructor.
     */
    fun refreshList(items: List<LoginUserDataSelectModel>) {
        filteredItems.clear()
        filteredItems.addAll(items)
        notifyDataSetChanged()
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTitle: TextView = itemView.findViewById(R.id.login_tv_user_select)
        val ivSelect: ImageView = itemView.findViewById(R.id.login_iv_user_select)
        val view: View = itemView

        init {
            itemView.setOnClickListener {
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    // The position indexes filteredItems, the same list the rows are bound from.
                    callback.onUserDataSelect(filteredItems[pos])

                }
            }
        }

        fun setTitle(title: String) {
            if(searchQuery.isNotEmpty()) {
                // indexOf finds only the first occurrence; for the query "an" in "Banana" the span
                // covers indices 1 to 3, end exclusive.
                val startIndex = title.indexOf(searchQuery, ignoreCase = true)
                if (startIndex != -1) {
                    val highlightedTitle = SpannableString(title)
                    val highlightColor = Color.parseColor("#E8970F")
                    highlightedTitle.setSpan(
                        ForegroundColorSpan(highlightColor),
                        startIndex,
                        startIndex + searchQuery.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    tvTitle.text = highlightedTitle
                } else {
                    tvTitle.text = title
                }
            }else {
                tvTitle.text = title
            }
        }
    }
}
