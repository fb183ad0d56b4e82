package com.melbera.view.chat

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.melbera.R
import com.melbera.databinding.ActivityChatWindowBinding
import com.melbera.model.api.ConstantsNew
import com.melbera.model.api.RetroConnect
import com.melbera.model.db.entity.ChatMessagePojo
import com.melbera.model.preferences.SharedDataFile
import com.melbera.model.socket.SocketEmitter
import com.melbera.model.socket.SocketHandler
import com.melbera.model.socket.entity.DeleteMessageParser
import com.melbera.model.socket.entity.SingleMessageParser
import com.melbera.util.AnalyticsManager
import com.melbera.util.BaseActivity
import com.melbera.util.Config
import com.melbera.util.MmatchApplication
import com.melbera.view.upgrade.PackagedetailsActivity
import com.melbera.viewmodel.settings.SettingsViewModelNew

/**
 * One conversation over the chat socket. Started with KEY_PARTNER_ID / NAME / IMAGE / AGE and
 * "FromPage". It asks for the message list ("MessageList" → RESPMESSAGE), sends ("Send" →
 * RESPSEND), takes new messages of this partner from RESPRECEIVER and marks those shown read
 * ("MsgStatus" 3), ticks from RESPMSGSTATUS and
 * deletes selected messages ("Delete" → RESPDELETE). While it is open SocketHandler raises no
 * notification for this partner (isOpened / receiverId). Free members read but are offered the
 * packages instead of the compose box.
 */
class ChatWindowActivity : BaseActivity(), SocketHandler.SocketCallback,
    ChatWindowAdapter.OnItemClickListener {

    /**
     * Both statics are read by SocketHandler. They hold values only between onResume and onPause,
     * so they describe the window in front.
     */
    companion object {
        @JvmField
        var isOpened = false

        @JvmField
        var receiverId = ""
    }

    lateinit var deleteViewModel: SettingsViewModelNew
    private lateinit var chatBinding: ActivityChatWindowBinding
    private lateinit var chatAdapter: ChatWindowAdapter
    private lateinit var mApplication: MmatchApplication
    private val messages = ArrayList<ChatMessagePojo>()
    private var partnerId = ""
    private var partnerName = ""
    private var fromPage = ""
    private var myId = ""
    private var actionMode: ActionMode? = null
    /**
     * Partner messages that arrived while this window was paused. They are marked read on the next
     * onResume.
     */
    private val pendingRead = ArrayList<SingleMessageParser.SingleMessage>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chatBinding = DataBindingUtil.setContentView(this, R.layout.activity_chat_window)
        deleteViewModel = SettingsViewModelNew(this)
        partnerId = intent.getStringExtra(ConstantsNew.KEY_PARTNER_ID) ?: ""
        partnerName = intent.getStringExtra(ConstantsNew.KEY_PARTNER_NAME) ?: ""
        val partnerAge = intent.getStringExtra(ConstantsNew.KEY_PARTNER_AGE) ?: ""
        fromPage = intent.getStringExtra("FromPage") ?: ""
        myId = SharedDataFile.sharedDataContext().getPref("MMMATRI", "") as String

        setSupportActionBar(chatBinding.toolbar.toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        chatBinding.toolbar.toolbar.setNavigationOnClickListener { onBackPressed() }
        chatBinding.toolbar.toolbarTitle.text =
            if (partnerAge.isEmpty()) partnerName
            else getString(R.string.bottom_sheet_two_fields, partnerName, partnerAge)
        val partnerImage = intent.getStringExtra(ConstantsNew.KEY_PARTNER_IMAGE)
        if (!partnerImage.isNullOrEmpty()) {
            ConstantsNew.loadGlideImage(this, chatBinding.toolbar.logoToolbar, partnerImage, 0, 0, null, "small")
        }

        chatAdapter = ChatWindowAdapter(this, messages)
        chatAdapter.setOnItemClickListener(this)
        // Short conversations sit at the bottom, next to the compose box.
        chatBinding.rvMessages.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        chatBinding.rvMessages.adapter = chatAdapter

        // free members can read a conversation but reply only after upgrading
        val memType = SharedDataFile.sharedDataContext().getPref("MMMEMTYPE", "") as String
        if (memType == "F") {
            chatBinding.llCompose.visibility = View.GONE
            chatBinding.tvUpgrade.visibility = View.VISIBLE
        }
        chatBinding.tvUpgrade.setOnClickListener {
            AnalyticsManager.sendEvent(this, "Payment", "Chat:window", "Click")
            startActivity(Intent(this, PackagedetailsActivity::class.java))
        }
        chatBinding.btnSend.setOnClickListener { sendMessage() }

        mApplication = application as MmatchApplication
        // Connects only when not yet connected. The callback is set right after, so answers come
        // to this window.
        if (!SocketHandler.isConnected) {
            mApplication.connectSocket()
        }
        mApplication.setSocketCallback(this)
        requestMessages()
    }

    override fun onResume() {
        super.onResume()
        isOpened = true
        receiverId = partnerId
        // The handler keeps a single callback, so this window takes it back after another screen
        // may have set its own while it was paused.
        mApplication.setSocketCallback(this)
        // markRead may add to pendingRead, so it runs over a copy of the list.
        val pending = ArrayList(pendingRead)
        pendingRead.clear()
        pending.forEach { markRead(it) }
        AnalyticsManager.sendScreenView(this, "chatwindow")
    }

    override fun onPause() {
        super.onPause()
        // Clearing both lets SocketHandler notify for this partner again while the window is in
        // the background.
        isOpened = false
        receiverId = ""
    }

    override fun onBackPressed() {
        // the chat list that opened this window asks for its list again on this result
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    private fun requestMessages() {
        if (Config.getInstance().isNetworkAvailable()) {
            chatBinding.pbLoader.visibility = View.VISIBLE
            mApplication.emitSocket("MessageList", SocketEmitter.getMessageListObject(partnerId))
        } else {
            chatBinding.pbLoader.visibility = View.GONE
            ConstantsNew.showToastMessage(getString(R.string.network_error), this)
        }
    }

    private fun sendMessage() {
        val text = chatBinding.etMessage.text.toString().trim()
        // Text that is empty after trimming is not sent.
        if (text.isEmpty()) return
        if (!Config.getInstance().isNetworkAvailable()) {
            ConstantsNew.showToastMessage(getString(R.string.network_error), this)
            return
        }
        // The same time is used for the row and for the request. An answer carrying this time
        // matches this row (viewType 0) in onMessages.
        val now = System.currentTimeMillis()
        // shown at once with the not-sent tick; RESPSEND moves it on
        val pojo = ChatMessagePojo()
        pojo.msg = text
        pojo.uTime = now
        pojo.rStatus = 0
        // viewType 0 is the member's own message and 1 is the partner's, as toPojo sets them.
        pojo.viewType = 0
        messages.add(pojo)
        chatAdapter.notifyItemInserted(messages.size - 1)
        chatBinding.rvMessages.scrollToPosition(messages.size - 1)
        chatBinding.etMessage.setText("")
        mApplication.emitSocket("Send", SocketEmitter.getNewMessageObject(partnerId, text, now, 0))
    }

    override fun onSocketFailure(tag: String) {
        // A failure only hides the loader. Nothing is retried.
        runOnUiThread { chatBinding.pbLoader.visibility = View.GONE }
    }

    override fun onSocketSuccess(tag: String, vararg obj: Any?) {
        // Views are touched only inside runOnUiThread, whatever thread delivers the event.
        if (obj.isEmpty()) return
        val response = obj[0].toString()
        runOnUiThread {
            try {
                when (tag) {
                    "RESPMESSAGE" -> onMessageList(response)
                    "RESPSEND", "RESPRECEIVER", "RESPMSGSTATUS" -> onMessages(response)
                    "RESPDELETE" -> onDeleted(response)
                }
            } catch (e: Exception) {
                // A parse failure leaves the list as it was.
                e.printStackTrace()
            }
        }
    }

    private fun toPojo(message: SingleMessageParser.SingleMessage): ChatMessagePojo {
        val pojo = ChatMessagePojo()
        pojo.msg = message.msg
        pojo.uTime = message.msgTime
        pojo.rStatus = message.rStatus
        pojo.viewType = if (message.uId == myId) 0 else 1
        return pojo
    }

    /**
     * Only messages between these two ids count, so other conversations on the same socket are
     * ignored.
     */
    private fun belongsHere(message: SingleMessageParser.SingleMessage): Boolean =
        (message.uId == myId && message.pId == partnerId) || (message.uId == partnerId && message.pId == myId)

    /** A message of the partner shown here has been read: its status goes to 3 (the sender's read tick). */
    private fun markRead(message: SingleMessageParser.SingleMessage) {
        // Only the partner's messages below status 3 are marked. Own messages and messages already
        // read send nothing.
        if (message.uId == partnerId && message.rStatus < 3) {
            // A paused window parks the message rather than reporting it as read.
            if (!isOpened || receiverId != partnerId) {
                pendingRead.add(message)
                return
            }
            mApplication.emitSocket("MsgStatus", SocketEmitter.getMessageStatusObject(partnerId, message.msgTime, 3))
        }
    }

    private fun onMessageList(response: String) {
        chatBinding.pbLoader.visibility = View.GONE
        val parser = RetroConnect.getInstance().gsonMapper().fromJson(response, SingleMessageParser::class.java)
        // An answer is used only with code 1 and error 0. Otherwise the list is unchanged and only
        // the loader is hidden.
        if (parser.RESPONSECODE == 1 && parser.ERRCODE == 0 && parser.MSG != null) {
            messages.clear()
            // The answer replaces the whole list, sorted by msgTime ascending.
            parser.MSG.filter { belongsHere(it) }.sortedBy { it.msgTime }.forEach { messages.add(toPojo(it)); markRead(it) }
            chatAdapter.notifyDataSetChanged()
            if (messages.isNotEmpty()) chatBinding.rvMessages.scrollToPosition(messages.size - 1)
        }
    }

    /**
     * A message already held (same time, same side) takes the new status; any other message of
     * this conversation is added at the end.
     */
    private fun onMessages(response: String) {
        val parser = RetroConnect.getInstance().gsonMapper().fromJson(response, SingleMessageParser::class.java)
        if (parser.RESPONSECODE != 1 || parser.ERRCODE != 0 || parser.MSG == null) return
        for (message in parser.MSG) {
            if (!belongsHere(message)) continue
            val pojo = toPojo(message)
            markRead(message)
            // Time plus side is the match key. Two messages from one side with the same
            // millisecond count as one row.
            val index = messages.indexOfFirst { it.uTime == pojo.uTime && it.viewType == pojo.viewType }
            if (index >= 0) {
                messages[index].rStatus = pojo.rStatus
                chatAdapter.notifyItemChanged(index)
            } else {
                messages.add(pojo)
                chatAdapter.notifyItemInserted(messages.size - 1)
                chatBinding.rvMessages.scrollToPosition(messages.size - 1)
            }
        }
    }

    private fun onDeleted(response: String) {
        val parser = RetroConnect.getInstance().gsonMapper().fromJson(response, DeleteMessageParser::class.java)
        // Only deletes between this member and this partner apply here.
        if (parser.RESPONSECODE == 1 && parser.ERRCODE == 0 && parser.SENDERID == myId
            && parser.RECEIVERID == partnerId
        ) {
            // FLAG 1 clears the whole conversation. Otherwise the rows still marked are removed.
            if (parser.FLAG == 1) messages.clear() else messages.removeAll { it.isSelected }
            chatAdapter.notifyDataSetChanged()
        }
    }

    override fun onClick(view: View, position: Int) {
        if (actionMode != null) toggleSelection(position)
    }

    override fun onLongClick(view: View, position: Int) {
        if (actionMode == null) actionMode = startActionMode(deleteModeCallback)
        toggleSelection(position)
    }

    private fun toggleSelection(position: Int) {
        // A stale position outside the list is ignored.
        if (position < 0 || position >= messages.size) return
        messages[position].isSelected = !messages[position].isSelected
        chatAdapter.notifyItemChanged(position)
        val count = messages.count { it.isSelected }
        if (count == 0) actionMode?.finish() else actionMode?.title = getString(R.string.selected_count, count)
    }

    private val deleteModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.chat_action_menu, menu)
            return true
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = false

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            if (item.itemId != R.id.action_delete) return false
            // flag 0 deletes single messages; RESPDELETE then removes the selected rows
            for (message in messages.filter { it.isSelected }) {
                mApplication.emitSocket(
                    "Delete",
                    SocketEmitter.getDeleteMessageObject(partnerId, message.uTime, message.msg, 0)
                )
            }
            // Set to null before finish, so onDestroyActionMode keeps the marks.
            actionMode = null
            mode.finish()
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            // rows still marked after a delete request stay marked until RESPDELETE takes them out
            if (actionMode != null) {
                messages.forEach { it.isSelected = false }
                chatAdapter.notifyDataSetChanged()
            }
            actionMode = null
        }
    }
}
