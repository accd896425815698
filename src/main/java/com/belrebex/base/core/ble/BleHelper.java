package com.belrebex.base.core.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.belrebex.base.core.ble.callback.listener.DeviceListListener;
import com.belrebex.base.core.ble.data.callback.listener.BleAdapterListener;
import com.belrebex.base.core.ble.data.callback.listener.BleDeviceListener;
import com.belrebex.base.core.ble.data.callback.listener.BleScanListener;
import com.belrebex.base.core.ble.data.callback.listener.BleServiceListener;
import com.belrebex.base.core.ble.data.model.BleCharacteristic;
import com.belrebex.base.core.ble.data.model.BleCharacteristicValue;
import com.belrebex.base.core.ble.data.model.BleCharacteristicVo;
import com.belrebex.base.core.ble.data.model.BleDevice;
import com.belrebex.base.core.ble.data.model.BleDeviceList;
import com.belrebex.base.core.ble.data.model.BleService;
import com.belrebex.base.core.ble.data.model.BluetoothAdapterState;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The Bluetooth Low Energy operations a mini-app page asks for, on Android's Bluetooth API. Calls
 * with a result that comes later (connect, disconnect, services, characteristics, read, write,
 * notify, adapter open and close, scan stop) deliver it to the receiver registered with
 * BleManager, together with the page's callbackId; the getters answer at once. Open connections
 * are kept per device MAC address until disconnect or closeAdapter. A refused Bluetooth
 * permission, an unknown device or service, or Bluetooth being off is reported as a failed
 * result, not thrown.
 */
public final class BleHelper {
    /** The client characteristic configuration descriptor that switches notifications on. */
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private static final Map<String, BluetoothGatt> GATTS = new LinkedHashMap<>();
    private static final Map<String, BleDevice> FOUND = new LinkedHashMap<>();
    private static boolean discovering;

    private BleHelper() {
    }

    private static BluetoothAdapter adapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getApplicationContext()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        return manager == null ? null : manager.getAdapter();
    }

    /**
     * Opens the Bluetooth module for the page: the page's web view is asked (BleEvent) to receive
     * the results, and while the adapter is on the LE scan runs, gathering the devices around.
     * Reports whether the adapter is on (onMobileBlueEnabled). When it is off and askUser is
     * true, the system dialog to switch it on is shown as well.
     */
    @SuppressLint("MissingPermission")
    public static void openBluetoothAdapter(FragmentActivity activity, boolean askUser, String callbackId) {
        de.greenrobot.event.EventBus.getDefault().post(new com.belrebex.base.core.ble.data.model.BleEvent());
        BluetoothAdapter adapter = adapter(activity);
        boolean enabled = adapter != null && adapter.isEnabled();
        if (enabled) {
            startScan(activity);
        }
        if (!enabled && adapter != null && askUser) {
            try {
                activity.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            } catch (RuntimeException e) {
                // no permission or no settings screen: the page gets "off" below
            }
        }
        BleAdapterListener listener = BleManager.getAdapterListener();
        if (listener != null) {
            listener.onMobileBlueEnabled(enabled, callbackId);
            listener.onBlueAdapterStateChange(new com.belrebex.base.core.ble.data.model.BleAdapterState(enabled, discovering));
        }
    }

    /**
     * Releases the Bluetooth module for the page: stops the scan and closes every connection
     * (the adapter itself stays on), then reports onMobileBlueDisable(true).
     */
    @SuppressLint("MissingPermission")
    public static void closeAdapter(FragmentActivity activity, String callbackId) {
        stopScan(activity);
        synchronized (GATTS) {
            for (BluetoothGatt gatt : GATTS.values()) {
                try {
                    gatt.disconnect();
                    gatt.close();
                } catch (SecurityException e) {
                    // permission withdrawn: the connection goes with the process
                }
            }
            GATTS.clear();
        }
        BleAdapterListener listener = BleManager.getAdapterListener();
        if (listener != null) {
            listener.onMobileBlueDisable(true, callbackId);
        }
    }

    /** Whether the adapter is on and whether a scan is running. */
    public static BluetoothAdapterState getAdapterState(FragmentActivity activity) {
        BluetoothAdapter adapter = adapter(activity);
        BluetoothAdapterState state = new BluetoothAdapterState();
        state.available = adapter != null && adapter.isEnabled();
        state.discovering = discovering;
        return state;
    }

    /** The devices found by scans so far (listener gets them at once). */
    public static void getDevices(FragmentActivity activity, String callbackId, DeviceListListener listener) {
        List<BleDevice> devices;
        synchronized (FOUND) {
            devices = new ArrayList<>(FOUND.values());
        }
        listener.getDeviceList(devices);
    }

    /** The devices that have a GATT connection now. */
    @SuppressLint("MissingPermission")
    public static BleDeviceList getConnectedDevices(FragmentActivity activity) {
        BleDeviceList list = new BleDeviceList();
        BluetoothManager manager = (BluetoothManager) activity.getApplicationContext()
                .getSystemService(Context.BLUETOOTH_SERVICE);
        if (manager == null) {
            return list;
        }
        try {
            for (BluetoothDevice device : manager.getConnectedDevices(BluetoothProfile.GATT)) {
                list.devices.add(new BleDevice(device.getName(), device.getAddress(), 0));
            }
        } catch (SecurityException e) {
            // without the connect permission no device can be listed
        }
        return list;
    }

    /**
     * Connects to the device (MAC address). The outcome comes as onDeviceConnectState(true,
     * 1 when connected); the services are discovered right after.
     */
    @SuppressLint("MissingPermission")
    public static void connect(FragmentActivity activity, String address, String callbackId) {
        BluetoothAdapter adapter = adapter(activity);
        BleDeviceListener listener = BleManager.getDeviceListener();
        if (adapter == null || !adapter.isEnabled() || address == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            if (listener != null) {
                listener.onDeviceConnectState(true, 0, address, callbackId);
            }
            return;
        }
        try {
            BluetoothDevice device = adapter.getRemoteDevice(address);
            BluetoothGatt gatt = device.connectGatt(activity.getApplicationContext(), false, new Callback(address, callbackId));
            synchronized (GATTS) {
                BluetoothGatt old = GATTS.put(address, gatt);
                if (old != null && old != gatt) {
                    old.close();
                }
            }
        } catch (SecurityException e) {
            if (listener != null) {
                listener.onDeviceConnectState(true, 0, address, callbackId);
            }
        }
    }

    /** Same as connect(activity, vo's device address, callbackId). */
    public static void connect(FragmentActivity activity, BleCharacteristicVo vo, String callbackId) {
        connect(activity, vo == null ? null : vo.getAddress(), callbackId);
    }

    /**
     * Disconnects from the device and forgets the connection; reported as
     * onDeviceConnectState(false, 0).
     */
    @SuppressLint("MissingPermission")
    public static void disconnect(FragmentActivity activity, String address, String callbackId) {
        BluetoothGatt gatt;
        synchronized (GATTS) {
            gatt = GATTS.remove(address);
        }
        if (gatt != null) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (SecurityException e) {
                // the connection goes with the process
            }
        }
        BleDeviceListener listener = BleManager.getDeviceListener();
        if (listener != null) {
            listener.onDeviceConnectState(false, 0, address, callbackId);
        }
    }

    /** Stops the device scan; reported as onDeviceStopScanner(true). */
    public static void disconnect(FragmentActivity activity, String callbackId) {
        stopScan(activity);
        BleScanListener listener = BleManager.getScanListener();
        if (listener != null) {
            listener.onDeviceStopScanner(true, callbackId);
        }
    }

    @SuppressLint("MissingPermission")
    private static void startScan(Context context) {
        if (discovering) {
            return;
        }
        BluetoothAdapter adapter = adapter(context);
        try {
            if (adapter != null && adapter.getBluetoothLeScanner() != null) {
                adapter.getBluetoothLeScanner().startScan(SCAN_CALLBACK);
                discovering = true;
            }
        } catch (SecurityException | IllegalStateException e) {
            // no scan permission or adapter off: no devices are gathered
        }
    }

    @SuppressLint("MissingPermission")
    private static void stopScan(Context context) {
        if (!discovering) {
            return;
        }
        discovering = false;
        BluetoothAdapter adapter = adapter(context);
        try {
            if (adapter != null && adapter.getBluetoothLeScanner() != null) {
                adapter.getBluetoothLeScanner().stopScan(SCAN_CALLBACK);
            }
        } catch (SecurityException | IllegalStateException e) {
            // adapter off or permission withdrawn: the scan has stopped anyway
        }
    }

    /** Records the devices a scan finds and passes each batch to the scan receiver. */
    private static final android.bluetooth.le.ScanCallback SCAN_CALLBACK = new android.bluetooth.le.ScanCallback() {
        @SuppressLint("MissingPermission")
        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            BluetoothDevice device = result.getDevice();
            BleDevice found;
            try {
                found = new BleDevice(device.getName(), device.getAddress(), result.getRssi());
            } catch (SecurityException e) {
                found = new BleDevice(null, device.getAddress(), result.getRssi());
            }
            synchronized (FOUND) {
                FOUND.put(found.deviceId, found);
            }
            BleScanListener listener = BleManager.getScanListener();
            if (listener != null) {
                com.belrebex.base.core.ble.data.model.BleScanResult batch = new com.belrebex.base.core.ble.data.model.BleScanResult();
                batch.code = 0;
                batch.devices.add(found);
                listener.onDeviceScanner(batch);
            }
        }
    };

    /** The services of a connected device; reported as onBLEDeviceServices (empty when unknown). */
    public static void getServices(FragmentActivity activity, String address, String callbackId) {
        ArrayList<BleService> services = new ArrayList<>();
        BluetoothGatt gatt = gatt(address);
        if (gatt != null) {
            for (BluetoothGattService service : gatt.getServices()) {
                services.add(new BleService(service.getUuid().toString(),
                        service.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY));
            }
        }
        BleServiceListener listener = BleManager.getServiceListener();
        if (listener != null) {
            listener.onBLEDeviceServices(services, address, callbackId);
        }
    }

    /**
     * The characteristics of one service of a connected device; reported as
     * onBLEDeviceCharacteristics (empty when the device or service is unknown).
     */
    public static void getCharacteristics(FragmentActivity activity, String address, String serviceId, String callbackId) {
        ArrayList<BleCharacteristic> list = new ArrayList<>();
        BluetoothGattService service = service(address, serviceId);
        if (service != null) {
            for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                BleCharacteristic item = new BleCharacteristic();
                item.uuid = characteristic.getUuid().toString();
                int p = characteristic.getProperties();
                item.properties.read = (p & BluetoothGattCharacteristic.PROPERTY_READ) != 0;
                item.properties.write = (p & (BluetoothGattCharacteristic.PROPERTY_WRITE
                        | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) != 0;
                item.properties.notify = (p & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
                item.properties.indicate = (p & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                list.add(item);
            }
        }
        BleServiceListener listener = BleManager.getServiceListener();
        if (listener != null) {
            listener.onBLEDeviceCharacteristics(list, address, callbackId);
        }
    }

    /**
     * Reads the characteristic; the value comes as onDeviceReadMessage. A characteristic that
     * cannot be read is reported as a failed write state (onDeviceWriteState(false)).
     */
    @SuppressLint("MissingPermission")
    public static void readCharacteristicValue(FragmentActivity activity, BleCharacteristicVo vo, String callbackId) {
        BluetoothGatt gatt = vo == null ? null : gatt(vo.getAddress());
        BluetoothGattCharacteristic characteristic = characteristic(vo);
        boolean started = false;
        if (gatt != null && characteristic != null && pending(gatt, callbackId)) {
            try {
                started = gatt.readCharacteristic(characteristic);
            } catch (SecurityException e) {
                started = false;
            }
            if (!started) {
                takePending(gatt);
            }
        }
        if (!started) {
            BleDeviceListener listener = BleManager.getDeviceListener();
            if (listener != null) {
                listener.onDeviceWriteState(false, vo == null ? null : vo.getAddress(), callbackId);
            }
        }
    }

    /** Writes vo.value (hex, e.g. "01ff") to the characteristic; the outcome comes as onDeviceWriteState. */
    @SuppressLint("MissingPermission")
    public static void writeCharacteristic(FragmentActivity activity, BleCharacteristicVo vo, String callbackId) {
        BluetoothGatt gatt = vo == null ? null : gatt(vo.getAddress());
        BluetoothGattCharacteristic characteristic = characteristic(vo);
        boolean started = false;
        if (gatt != null && characteristic != null && pending(gatt, callbackId)) {
            try {
                characteristic.setValue(hexToBytes(vo.value));
                started = gatt.writeCharacteristic(characteristic);
            } catch (SecurityException | IllegalArgumentException e) {
                started = false;
            }
            if (!started) {
                takePending(gatt);
            }
        }
        if (!started) {
            BleDeviceListener listener = BleManager.getDeviceListener();
            if (listener != null) {
                listener.onDeviceWriteState(false, vo == null ? null : vo.getAddress(), callbackId);
            }
        }
    }

    /**
     * Switches change notifications of the characteristic on (vo.state true) or off; each later
     * change comes as onDeviceNotifyMessage. Throws IllegalStateException when the device is not
     * connected or the characteristic is unknown, or when the descriptor write is refused.
     */
    @SuppressLint("MissingPermission")
    public static void notifyCharacteristicChange(FragmentActivity activity, BleCharacteristicVo vo, String callbackId) {
        BluetoothGatt gatt = vo == null ? null : gatt(vo.getAddress());
        BluetoothGattCharacteristic characteristic = characteristic(vo);
        if (gatt == null || characteristic == null) {
            throw new IllegalStateException("no such connected characteristic");
        }
        gatt.setCharacteristicNotification(characteristic, vo.state);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CCCD);
        if (descriptor != null) {
            boolean indicate = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
            descriptor.setValue(!vo.state ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                    : indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE
                    : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            if (!gatt.writeDescriptor(descriptor)) {
                throw new IllegalStateException("descriptor write refused");
            }
        }
    }

    private static BluetoothGatt gatt(String address) {
        synchronized (GATTS) {
            return address == null ? null : GATTS.get(address);
        }
    }

    private static BluetoothGattService service(String address, String serviceId) {
        BluetoothGatt gatt = gatt(address);
        if (gatt == null || serviceId == null) {
            return null;
        }
        try {
            return gatt.getService(UUID.fromString(serviceId));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static BluetoothGattCharacteristic characteristic(BleCharacteristicVo vo) {
        if (vo == null || vo.characteristicId == null) {
            return null;
        }
        BluetoothGattService service = service(vo.getAddress(), vo.serviceId);
        if (service == null) {
            return null;
        }
        try {
            return service.getCharacteristic(UUID.fromString(vo.characteristicId));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /** The page call that the next read or write result on this connection answers. */
    private static final Map<BluetoothGatt, String> PENDING = new java.util.HashMap<>();

    private static boolean pending(BluetoothGatt gatt, String callbackId) {
        synchronized (PENDING) {
            if (PENDING.containsKey(gatt)) {
                return false;
            }
            PENDING.put(gatt, callbackId);
            return true;
        }
    }

    private static String takePending(BluetoothGatt gatt) {
        synchronized (PENDING) {
            return PENDING.remove(gatt);
        }
    }

    static byte[] hexToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        String clean = hex.replace(" ", "");
        if (clean.length() % 2 != 0) {
            throw new IllegalArgumentException("odd hex length");
        }
        byte[] bytes = new byte[clean.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(clean.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static BleCharacteristicValue value(String address, BluetoothGattCharacteristic characteristic) {
        BleCharacteristicValue value = new BleCharacteristicValue();
        value.deviceId = address;
        value.serviceId = characteristic.getService() == null ? null : characteristic.getService().getUuid().toString();
        value.characteristicId = characteristic.getUuid().toString();
        value.value = characteristic.getValue();
        return value;
    }

    /** Passes one connection's GATT events to the registered receivers. */
    private static final class Callback extends BluetoothGattCallback {
        private final String address;
        private final String connectCallbackId;
        private boolean answered;

        Callback(String address, String connectCallbackId) {
            this.address = address;
            this.connectCallbackId = connectCallbackId;
        }

        @SuppressLint("MissingPermission")
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            boolean connected = status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED;
            BleDeviceListener listener = BleManager.getDeviceListener();
            if (!answered) {
                answered = true;
                if (listener != null) {
                    listener.onDeviceConnectState(true, connected ? 1 : 0, address, connectCallbackId);
                }
            }
            if (connected) {
                try {
                    gatt.discoverServices();
                } catch (SecurityException e) {
                    // services stay unknown
                }
            } else {
                synchronized (GATTS) {
                    if (GATTS.get(address) == gatt) {
                        GATTS.remove(address);
                    }
                }
                gatt.close();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            BleDeviceListener listener = BleManager.getDeviceListener();
            if (listener != null) {
                listener.onDeviceServiceDiscover(gatt.getServices(), address, connectCallbackId);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String callbackId = takePending(gatt);
            BleDeviceListener listener = BleManager.getDeviceListener();
            if (listener == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                listener.onDeviceReadMessage(value(address, characteristic), address, callbackId);
            } else {
                listener.onDeviceWriteState(false, address, callbackId);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            String callbackId = takePending(gatt);
            BleDeviceListener listener = BleManager.getDeviceListener();
            if (listener != null) {
                listener.onDeviceWriteState(status == BluetoothGatt.GATT_SUCCESS, address, callbackId);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            BleDeviceListener listener = BleManager.getDeviceListener();
            if (listener != null) {
                listener.onDeviceNotifyMessage(value(address, characteristic), address);
            }
        }
    }
}
