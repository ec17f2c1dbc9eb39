package unnamed;

/**
 * 设备搜索线程类
 * 用于在后台执行蓝牙设备搜索
 */
final class ServiceSearchThread extends Thread {

    private DeviceListScreen owner;

    /**
     * 构造函数
     * @param owner 所属的设备列表屏幕对象
     */
    ServiceSearchThread(DeviceListScreen owner) {
        this.owner = owner;
    }

    /**
     * 线程运行方法
     * 调用设备列表屏幕的startInquiry方法开始设备搜索
     * 并将结果保存到DiceCanvas.serviceRecord中
     */
    public final void run() {
        // startInquiry always returns null, so this clears serviceRecord once the inquiry ends.
        DiceCanvas.serviceRecord = this.owner.startInquiry();
    }
}
