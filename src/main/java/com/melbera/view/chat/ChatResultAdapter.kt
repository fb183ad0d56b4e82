package com.melbera.view.chat

import android.content.Intent
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melbera.R
import com.melbera.databinding.ChatListItemBinding
import com.melbera.model.api.AdapterContent
import com.melbera.model.api.ConstantsNew
import com.melbera.model.preferences.SharedDataFile
import com.melbera.model.socket.SocketEmitter
import com.melbera.util.AnalyticsManager
import com.melbera.util.Config
import com.melbera.util.Constants
import com.melbera.util.MmatchApplication
import com.melbera.view.upgrade.PackagedetailsActivity

/**
 * Rows of the two chat tabs. tabType is Constants.ONLINE_MEMBERS_TAB ("OnlineMembers") or
 * Constants.MY_CHATS_TAB ("MyChats"). A tap opens the conversation (a free member tapping an
 * online member goes to the packages instead); in "MyChats" a long press starts an action mode
 * whose delete asks the chat server to delete the selected conversations, and RESPDELETE then
 * takes the rows out (ChatTabFragment).
 */
class ChatResultAdapter(
    private val activity: FragmentActivity?,
    private val chatList: List<AdapterContent.ChatListItem>,
    private val mListener: ChatTabFragment.OnListFragmentInteractionListener?,
    private val tabType: String
) : RecyclerView.Adapter<ChatResultAdapter.ChatItemHolder>() {

    /**
     * A plain field for Java code. It is non-null exactly while the selection mode is on.
     */
    @JvmField
    var mActionMode: ActionMode? = null

    // matri ids of the rows picked while the action mode is on
    private val selectedIds = LinkedHashSet<String>()

    class ChatItemHolder(val binding: ChatListItemBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatItemHolder {
        val binding: ChatListItemBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context), R.layout.chat_list_item, parent, false
        )
        return ChatItemHolder(binding)
    }

    /**
     * The list is used as given, so the caller must notify after changing it.
     */
    override fun getItemCount(): Int = chatList.size

    override fun onBindViewHolder(holder: ChatItemHolder, position: Int) {
        val item = chatList[position]
        val context = holder.binding.root.context
        holder.binding.chatItemName.text =
            if (item.age.isNullOrEmpty()) item.name
            else context.getString(R.string.bottom_sheet_two_fields, item.name, item.age)
        ConstantsNew.loadGlideImage(
            context, holder.binding.chatItemImage, item.photo ?: "", 0, 0, null, "small"
        )
        if (tabType == Constants.MY_CHATS_TAB) {
            holder.binding.chatItemMessage.text = item.lastMessage
            holder.binding.chatItemTime.text =
                if (item.uTime > 0) Config.getInstance().getChatDateText(item.uTime) else ""
            holder.binding.chatItemUnread.visibility = if (item.unreadCount > 0) View.VISIBLE else View.GONE
            holder.binding.chatItemUnread.text = item.unreadCount.toString()
        } else {
            holder.binding.chatItemMessage.text = item.lastMessage ?: ""
            holder.binding.chatItemTime.text = ""
            holder.binding.chatItemUnread.visibility = View.GONE
        }
        // Colour 0 is transparent. Setting it clears the highlight a recycled row may still carry
        // from another item.
        holder.binding.root.setBackgroundColor(
            if (selectedIds.contains(item.matriId)) ContextCompat.getColor(context, R.color.msg_selected) else 0
        )
        holder.binding.root.setOnClickListener {
            // The position is read at click time, because rows can move after binding. NO_POSITION
            // means the row is being removed.
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            if (mActionMode != null) {
                toggleSelection(pos)
            } else {
                openChat(chatList[pos])
            }
        }
        holder.binding.root.setOnLongClickListener {
            val pos = holder.adapterPosition
            // only the member's own conversations can be deleted
            if (tabType != Constants.MY_CHATS_TAB || pos == RecyclerView.NO_POSITION || activity == null) {
                return@setOnLongClickListener false
            }
            // The first long press starts the mode. Later long presses only toggle rows.
            if (mActionMode == null) {
                mActionMode = activity.startActionMode(actionModeCallback)
            }
            toggleSelection(pos)
            true
        }
    }

    private fun toggleSelection(position: Int) {
        // A row without a matri id cannot be selected.
        val id = chatList[position].matriId ?: return
        // remove returns false when the id was absent, and then the id is added, so each call
        // flips the row.
        if (!selectedIds.remove(id)) selectedIds.add(id)
        notifyItemChanged(position)
        // Unticking the last row ends the mode, and onDestroyActionMode then resets everything.
        if (selectedIds.isEmpty()) {
            mActionMode?.finish()
        } else {
            mActionMode?.title = activity?.getString(R.string.selected_count, selectedIds.size)
        }
    }

    private fun openChat(item: AdapterContent.ChatListItem) {
        val host = activity ?: return
        // "F" marks a free member.
        val memType = SharedDataFile.sharedDataContext().getPref("MMMEMTYPE", "") as String
        if (tabType == Constants.ONLINE_MEMBERS_TAB && memType == "F") {
            AnalyticsManager.sendEvent(host, "Payment", "Chat:online", "Click")
            host.startActivity(Intent(host, PackagedetailsActivity::class.java))
            return
        }
        AnalyticsManager.sendEvent(
            host, "Chat", if (tabType == Constants.MY_CHATS_TAB) "Chat:mychats" else "Chat:online", "Initiate Chat"
        )
        val intent = Intent(host, ChatWindowActivity::class.java)
        intent.putExtra(ConstantsNew.KEY_PARTNER_ID, item.matriId)
        intent.putExtra(ConstantsNew.KEY_PARTNER_NAME, item.name)
        intent.putExtra(ConstantsNew.KEY_PARTNER_IMAGE, item.photo)
        intent.putExtra(ConstantsNew.KEY_PARTNER_AGE, item.age)
        intent.putExtra("FromPage", tabType)
        // ChatTabFragment refreshes its list when this request code comes back
        host.startActivityForResult(intent, ConstantsNew.CHAT_WINDOW_REQUEST_CODE)
    }

    private val actionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.chat_action_menu, menu)
            return true
        }

        // False means the menu needs no update.
        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            if (item.itemId == R.id.action_delete) {
                deleteSelectedChats()
                // The requests are sent before finish because onDestroyActionMode clears
                // selectedIds.
                mode.finish()
                return true
            }
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            mActionMode = null
            selectedIds.clear()
            // The whole list is rebound to drop every highlight, since the selection is gone.
            notifyDataSetChanged()
        }
    }

    /**
     * Flag 1 deletes the whole conversation with each selected member; the chat server answers
     * with RESPDELETE per member.
     */
    private fun deleteSelectedChats() {
        // When offline nothing is sent, but the mode still finishes. The selection is cleared and
        // the rows stay.
        if (!Config.getInstance().isNetworkAvailable()) {
            activity?.let { ConstantsNew.showToastMessage(it.getString(R.string.network_error), it) }
            return
        }
        val app = activity?.application as? MmatchApplication ?: return
        // One "Delete" is sent per selected member, with that row's uTime and last message. The
        // rows stay until RESPDELETE.
        for (item in chatList) {
            if (selectedIds.contains(item.matriId)) {
                app.emitSocket(
                    "Delete",
                    SocketEmitter.getDeleteMessageObject(item.matriId, item.uTime, item.lastMessage ?: "", 1)
                )
            }
        }
    }
}
