/*
 * Holds an in-memory list of Bluetooth devices for a RecyclerView and binds each one to a row that
 * shows its name and address. Devices are only added one at a time through addDevice, or removed
 * all at once through clearList, and each change is reported through the matching notify call. A
 * click on a row passes that row's device to the listener set from outside.
 */
package com.dranonor.personaltracker.libs.bluetooth

import android.bluetooth.BluetoothDevice
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dranonor.personaltracker.R

class DevicesAdapter : RecyclerView.Adapter<DevicesAdapter.DeviceViewHolder>() {
    private val devices: MutableList<BluetoothDevice> = mutableListOf()
    private var onItemClickListener: ((BluetoothDevice) -> Unit)? = null

    fun addDevice(device: BluetoothDevice) {
        // contains relies on BluetoothDevice equality, so a device reported again by a repeated
        // scan is not added twice; the new item is always last, e.g. size 3 after adding gives
        // notifyItemInserted(2).
        if (!devices.contains(device)) {
            devices.add(device)
            notifyItemInserted(devices.size - 1)
        }
    }
    fun clearList(){
        // The size is read before clearing because afterwards it is 0 and the removed range would
        // be empty.
        val count = devices.size
        devices.clear();
        notifyItemRangeRemoved(0, count);
    }

    fun setOnItemClickListener(listener: (BluetoothDevice) -> Unit) {
        onItemClickListener = listener
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DeviceViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.activity_bluetooth_item_device, parent, false)
        return DeviceViewHolder(view)
    }

    override fun onBindViewHolder(holder: DeviceViewHolder, position: Int) {
        val device = devices[position]
        holder.nameTextView.text = device.name ?: "Unknown"
        holder.addressTextView.text = device.address
        // The listener is looked up at click time, so one set after binding still applies; with
        // none set, clicks do nothing.
        holder.itemView.setOnClickListener {
            onItemClickListener?.invoke(device)
        }
    }

    override fun getItemCount(): Int = devices.size

    class DeviceViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nameTextView: TextView = itemView.findViewById(R.id.textViewDeviceName)
        val addressTextView: TextView = itemView.findViewById(R.id.textViewDeviceAddress)
    }

}
