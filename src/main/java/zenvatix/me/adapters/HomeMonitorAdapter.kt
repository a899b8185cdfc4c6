/*
 * Shows one card per NotifyModel, with the student's first name, the last check-in time, and
 * either a thumbnail decoded from the model's bytes or a status message with an icon.
 * onBindViewHolder builds a DeviceStatus from LastCheckIn and checks three cases in order: an
 * offline warning, then offline, then thumbnail or downloading. The adapter keeps the list it was
 * given, and getDevices returns that same list. A tap on any card goes to the AdapterClickListener
 * with the holder's position.
 */
package zenvatix.me.adapters

import android.content.Context
import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import zenvatix.me.common.AppCache
import zenvatix.me.common.DeviceStatus
import zenvatix.me.datamodel.NotifyModel
import zenvatix.me.interfaces.AdapterClickListener
import zenvatix.me.parentapp.R
import zenvatix.me.parentapp.databinding.AdapterHomeBinding

import org.slf4j.LoggerFactory

class HomeMonitorAdapter(var cache: AppCache,
                         var notifyList: java.util.ArrayList<NotifyModel>, var context: Context,
                         var clickListener: AdapterClickListener) : RecyclerView.Adapter<HomeMonitorAdapter.ViewHolder>() {

    /**
     * Returns null and logs the error instead of throwing when the position is outside the list,
     * for example -1 or a value equal to the size.
     */
    fun getDeviceAt(position: Int): NotifyModel? {
        return try {
            notifyList[position]
        } catch (out: IndexOutOfBoundsException) {
            LoggerFactory.getLogger("LOG_FILE").error(out.message)
            null
        }
    }

    fun getDevices(): java.util.ArrayList<NotifyModel> {
        return notifyList
    }

    inner class ViewHolder(var view: View) : RecyclerView.ViewHolder(view), View.OnClickListener {

        var binding:AdapterHomeBinding

        /**
         * Binds once per holder so that each rebind reuses the same view references, and makes the
         * whole card the click target.
         */
        init {
            binding = AdapterHomeBinding.bind(view)
            view.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            // adapterPosition can be RecyclerView.NO_POSITION (-1) while the item is being
            // removed, so listeners may receive -1.
            clickListener.adapterItemClicked(view, adapterPosition)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeMonitorAdapter.ViewHolder {
        // attachToRoot is false because RecyclerView attaches the view itself.
        val itemView = LayoutInflater.from(context).inflate(R.layout.adapter_home, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return notifyList.size
    }

    override fun onBindViewHolder(holder: HomeMonitorAdapter.ViewHolder, position: Int) {
        val notify = notifyList[position]
        val deviceStatus = DeviceStatus(notify.LastCheckIn)

        val binding = holder.binding
        binding.textViewDeviceName.text = notify.StudentFirstName
        // Null or empty LastCheckIn shows a placeholder instead of a formatted local time.
        if (notify.LastCheckIn.isNullOrEmpty()) {
            holder.binding.textViewLastUpdated.text = String.format(context.getString(R.string.textViewLastUpdated), "N\\A")
        } else {
            holder.binding.textViewLastUpdated.text = String.format(context.getString(R.string.textViewLastUpdated), deviceStatus.localTime)
        }
        // The first matching case returns early, so the thumbnail code runs only for devices that
        // are checking in. Holders are reused between rows, so every case sets the visibility of
        // both the image and the message.
        if (deviceStatus.timePassed > DeviceStatus.LOST_CONTROL_DEADLINE && deviceStatus.timePassed < DeviceStatus.CHECKIN_DEADLINE) {
            holder.binding.imageViewThumbnail.visibility = View.INVISIBLE
            // INVISIBLE, not GONE, keeps the 640 by 360 space in the layout, so cards without a
            // picture keep their size.
            holder.binding.imageViewThumbnail.layoutParams.width = 640
            holder.binding.imageViewThumbnail.layoutParams.height = 360

            holder.binding.textViewStatusMsg.text = context.getString(R.string.textViewOfflineWarning)
            holder.binding.textViewStatusMsg.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_window_warning,0,0,0)
            holder.binding.textViewStatusMsg.visibility = View.VISIBLE
            return
        }
        if (!deviceStatus.checkingIn) {
            holder.binding.imageViewThumbnail.visibility = View.INVISIBLE
            holder.binding.imageViewThumbnail.layoutParams.width = 640
            holder.binding.imageViewThumbnail.layoutParams.height = 360

            holder.binding.textViewStatusMsg.text = context.getString(R.string.textViewOffline)
            holder.binding.textViewStatusMsg.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_window_block,0,0,0)
            holder.binding.textViewStatusMsg.visibility = View.VISIBLE
            return
        }
        // BitmapFactory returns null for bytes it cannot decode, and setImageBitmap(null) then
        // leaves the thumbnail empty.
        if (notify.ThumbnailData != null && notify.ThumbnailData!!.isNotEmpty()) {
            val bitmap = BitmapFactory.decodeByteArray(notify.ThumbnailData, 0, notify.ThumbnailData!!.size)
            holder.binding.imageViewThumbnail.setImageBitmap(bitmap)
            holder.binding.imageViewThumbnail.visibility = View.VISIBLE
            holder.binding.textViewStatusMsg.visibility = View.INVISIBLE
        }
        else {
            holder.binding.imageViewThumbnail.visibility = View.INVISIBLE
            holder.binding.textViewStatusMsg.visibility = View.VISIBLE
            holder.binding.textViewStatusMsg.text = context.getString(R.string.textViewDownloadingImage)
            holder.binding.textViewStatusMsg.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.ic_synchronize,0,0,0)
        }

    }

}
