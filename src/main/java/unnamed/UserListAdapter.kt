/*
 * Shows prime members in a RecyclerView, one lib_prime_item_user row each with photo, name and
 * joining date. setMembers replaces the whole list, and each row is bound from it by position.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.config.R
import com.login.model.LibPrimeActivatedUser
import com.login.util.LoginUtil

/**
 * Lists prime members: photo, name and the date they joined.
 */
class UserListAdapter : RecyclerView.Adapter<UserListAdapter.ViewHolder>() {

    private var members: List<LibPrimeActivatedUser> = emptyList()

    fun setMembers(members: List<LibPrimeActivatedUser>) {
        this.members = members
        // Every row is redrawn, because nothing says which members changed.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.lib_prime_item_user, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val member = members[position]
        holder.tvName.text = member.name
        // created_at goes onto the screen exactly as received, with no date formatting.
        holder.tvDate.text = member.created_at
        LoginUtil.loadUserImage(member.photo_url, holder.ivPhoto)
    }

    override fun getItemCount(): Int = members.size

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivPhoto: ImageView = itemView.findViewById(R.id.lib_prime_iv_user_image)
        val tvName: TextView = itemView.findViewById(R.id.lib_prime_tv_user_name)
        val tvDate: TextView = itemView.findViewById(R.id.lib_prime_tv_user_date)
    }
}
