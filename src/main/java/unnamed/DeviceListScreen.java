/*
 * Client-side screen that finds a host over Bluetooth and connects to it. The search panel starts
 * a ServiceSearchThread, which runs startInquiry and blocks on this object's monitor until
 * inquiryCompleted calls notifyAll. Meanwhile deviceDiscovered fills two parallel vectors of names
 * and devices. The connect panel matches the highlighted name, searches that device for the shared
 * UUID, and waits again until serviceSearchCompleted notifies. Panel focus, canRoll and the back
 * button's focus are switched off together during each search and restored together afterwards.
 */
package unnamed;

import java.util.Vector;

import javax.bluetooth.BluetoothStateException;
import javax.bluetooth.DeviceClass;
import javax.bluetooth.DiscoveryAgent;
import javax.bluetooth.DiscoveryListener;
import javax.bluetooth.LocalDevice;
import javax.bluetooth.RemoteDevice;
import javax.bluetooth.ServiceRecord;
import javax.bluetooth.UUID;
import javax.microedition.lcdui.Graphics;

/**
 * 设备列表屏幕类
 * 实现DiscoveryListener接口来处理蓝牙设备搜索事件
 * 负责显示搜索到的蓝牙设备列表并处理用户交互
 */
public final class DeviceListScreen extends Widget implements DiscoveryListener {

    /**
     * Must be set through setCanvas before layout, because layout reads barImage from it.
     */
    private DiceCanvas canvas = null; // 游戏画布引用
    private LabelItem connectPanel; // 连接按钮面板
    private LabelItem searchPanel; // 搜索按钮面板
    /**
     * Names are stored at the same indices as devices. selectDevice matches by name, so two
     * devices with one name resolve to the earlier one.
     */
    private Vector deviceNames = new Vector(); // 设备名称列表
    private Vector devices = new Vector(); // 设备对象列表
    /**
     * Top of the status message area. It moves down by 20 pixels per discovered device so that
     * messages stay below the list.
     */
    private int listY = 0; // 列表Y坐标
    private int maxWidth = 200; // 最大宽度设置
    private int rowHeight = 16; // 行高设置
    /**
     * Index into deviceNames. It wraps at both ends in onKeyEvent and is reset to 0 at each new
     * search.
     */
    private int selectedRow = 0; // 当前选中的设备索引
    /**
     * Static, so it is shared by all instances of this screen. It is cleared at the start of each
     * selectDevice call.
     */
    private static volatile RemoteDevice selectedDevice = null; // 选中的远程设备
    /**
     * One-element UUID list for searchServices. The string and the 128-bit (false) form match the
     * URL the host opens in ConnectionAcceptThread.
     */
    private static UUID[] serviceClasses = {new UUID("11111111111111111111111111111111", false)};

    /**
     * 处理按键事件
     * 只有在启用状态下才处理按键
     * @param keyCode 按键值
     */
    public final void handleKey(int keyCode) {
        // Keys are dropped while enabled is false. onLeft and onSelect set it to false for the
        // length of a search or connect.
        if (super.enabled) {
            super.handleKey(keyCode);
        }

    }

    /**
     * 布局方法，初始化界面元素
     * 创建搜索面板、连接面板并设置样式
     */
    public final void layout() {
        // Until devices are found, messages start at the widget's own top.
        this.listY = super.y;
        this.deviceNames.removeAllElements();
        this.searchPanel = new LabelItem();
        this.connectPanel = new LabelItem();
        this.searchPanel.createLabel();
        this.searchPanel.label.text = "\u641c\u7d22";
        this.connectPanel.createLabel();
        this.connectPanel.label.text = "\u8fde\u63a5";

        // StyledLabel treats -1000 as an unset colour, so this style only supplies the
        // focused-text and text colours.
        PaintStyle style = new PaintStyle(-1000, -1000, -1000, 0x0FFFEB57, -1);
        this.searchPanel.label.style = style;
        this.searchPanel.label.font = GraphicsUtil.font;
        this.connectPanel.label.style = style;
        this.connectPanel.label.font = GraphicsUtil.font;

        this.reset();

        // Both panels sit 4 pixels below the top of the bar image at the bottom of the screen. The
        // search panel is aligned to x, and the connect panel is centred.
        this.searchPanel.setPosition(super.x, GraphicsUtil.screenHeight - this.canvas.barImage.getHeight() + 4);
        this.searchPanel.layout();
        // The search panel starts with focus, which lets onLeft, or onSelect through it, start the
        // first search.
        this.searchPanel.setFocused(true);
        this.searchPanel.setVisible(true);

        this.connectPanel.setPosition(GraphicsUtil.screenWidth / 2 - this.connectPanel.getWidth() / 2, GraphicsUtil.screenHeight - this.canvas.barImage.getHeight() + 4);
        this.connectPanel.layout();
        this.connectPanel.setFocused(false);
        this.listener = this;
    }

    /**
     * 开始搜索蓝牙设备
     * 禁用其他界面元素，清空设备列表，启动搜索线程
     */
    public final void onLeft() {
        // Acts only while the search panel has focus. This guard also blocks a second search while
        // one is running, because the focus flags below are cleared and only inquiryCompleted
        // restores them.
        if (this.searchPanel.isFocused()) {
            this.listY = super.y;
            this.canvas.canRoll = false;
            super.enabled = false;
            this.connectPanel.setFocused(false);
            this.canvas.backButton.setFocused(false);
            this.searchPanel.setFocused(false);
            // Both lists are emptied before the thread starts, so deviceDiscovered appends from
            // index 0.
            this.deviceNames.removeAllElements();
            this.devices.removeAllElements();
            this.selectedRow = 0;
            (new ServiceSearchThread(this)).start();
            this.canvas.wrapMessage(GameResources.getMessage(6), this.listY, 200, 16);
        }
    }

    /**
     * 根据当前焦点决定连接设备或重新搜索
     */
    public final void onSelect() {
        try {
            // Input is disabled before either path, so keys are ignored during the sleeps and the
            // blocking service search below.
            super.enabled = false;
            if (!this.connectPanel.isFocused()) {
                this.onLeft();
            } else {
                this.connectPanel.setFocused(false);
                this.canvas.backButton.setFocused(false);
                this.canvas.canRoll = false;
                this.canvas.wrapMessage(GameResources.getMessage(7), this.listY, this.maxWidth, this.rowHeight);
                // Through the sleeps and the monitor wait in selectDevice, this method blocks its
                // calling thread for the whole service search.
                Thread.sleep(200L);
                if (this.devices.size() > 0) {
                    RemoteDevice[] remoteDevices = new RemoteDevice[this.devices.size()];
                    this.devices.copyInto(remoteDevices);
                    // selectDevice leaves the found record, or null, in DiceCanvas.serviceRecord
                    // for the ConnectThread started below.
                    this.selectDevice(remoteDevices);
                    Thread.sleep(300L);
                    (new ConnectThread(this)).start();
                }
            }
        } catch (Exception e) {
            ;
        }
    }

    /**
     * 启动设备搜索
     * 初始化本地蓝牙设备并启动设备搜索，等待搜索完成
     * @return 始终为null
     */
    final ServiceRecord startInquiry() {
        try {
            // Returns null on every path, so ServiceSearchThread's assignment sets
            // DiceCanvas.serviceRecord to null once the inquiry ends.
            DiceCanvas.localDevice = LocalDevice.getLocalDevice();
        } catch (BluetoothStateException e) {
            e.printStackTrace();
            return null;
        }

        DiceCanvas.discoveryAgent = DiceCanvas.localDevice.getDiscoveryAgent();

        try {
            // Devices arrive through deviceDiscovered. This thread then waits on the monitor until
            // inquiryCompleted calls notifyAll.
            DiceCanvas.discoveryAgent.startInquiry(DiscoveryAgent.GIAC, this);

            synchronized (this) {
                try {
                    this.wait();
                } catch (Exception e) {
                    ;
                }
            }
        } catch (BluetoothStateException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * 按键处理
     * 1 选择上一个设备，2 选择下一个设备
     * @param keyCode 按键值
     */
    public final void onKeyEvent(int keyCode) {
        // Codes 1 and 2 move the highlight up and down with wraparound. With 3 names, moving up
        // from 0 gives 2, and moving down from 2 gives 0. Whenever any name exists, focus goes to
        // the connect panel.
        switch (keyCode) {
            case 1:
                --this.selectedRow;
                if (this.selectedRow < 0) {
                    this.selectedRow = this.deviceNames.size() - 1;
                }

                if (this.deviceNames.size() > 0) {
                    this.connectPanel.setFocused(true);
                }
                break;
            case 2:
                ++this.selectedRow;
                if (this.selectedRow > this.deviceNames.size() - 1) {
                    this.selectedRow = 0;
                }

                if (this.deviceNames.size() > 0) {
                    this.connectPanel.setFocused(true);
                }
        }

    }

    /**
     * 绘制方法，显示设备列表和按钮
     * 高亮显示当前选中的设备
     * @param graphics 图形上下文
     */
    public final void paint(Graphics graphics) {
        // Each name is centred in its own 20-pixel row starting at y, on an 18-pixel rounded box
        // whose colour marks the selected row.
        int count = this.deviceNames.size();

        for (int i = 0; i < count; ++i) {
            String name = this.deviceNames.elementAt(i).toString();
            graphics.setColor(0);
            if (i == this.selectedRow) {
                graphics.setColor(255);
            }

            int textWidth = GameResources.defaultFont.stringWidth(name);
            int textX = (GraphicsUtil.screenWidth - textWidth) / 2;
            graphics.setFont(GameResources.defaultFont);
            graphics.fillRoundRect(textX, super.y + i * 20, textWidth, 18, 6, 6);
            graphics.setColor(0xFFFFFF);
            graphics.drawString(name, textX, super.y + i * 20, 0);
        }

        if (this.searchPanel != null) {
            this.searchPanel.paint(graphics);
        }

        if (this.connectPanel != null) {
            this.connectPanel.paint(graphics);
        }

    }

    /**
     * 蓝牙设备发现回调方法
     * 当发现设备时被调用，将设备添加到列表
     * @param device 远程设备对象
     * @param deviceClass 设备类
     */
    public final void deviceDiscovered(RemoteDevice device, DeviceClass deviceClass) {
        try {
            // Both vectors are appended together so their indices stay aligned. If getFriendlyName
            // throws, neither vector changes and the device is skipped.
            this.deviceNames.addElement(device.getFriendlyName(false));
            this.devices.addElement(device);
            // With 2 devices, the names sit at y and y + 20 and messages move to y + 60, leaving
            // one empty row.
            this.listY = super.y + 20 * (this.deviceNames.size() + 1);
            DiceCanvas.setMessageTop(this.listY);
            this.canvas.repaint();
        } catch (Throwable e) {
            ;
        }

    }

    /**
     * 选择设备
     * 根据用户选择的设备名称查找对应的蓝牙设备并搜索其服务
     * @param remoteDevices 远程设备数组
     * @return 是否找到服务记录
     */
    private boolean selectDevice(RemoteDevice[] remoteDevices) {
        // Precondition: selectedRow must index deviceNames. onSelect only calls this method when
        // at least one device exists.
        String selectedName = this.deviceNames.elementAt(this.selectedRow).toString();
        selectedDevice = null;
        DiceCanvas.serviceRecord = null;

        int length = remoteDevices.length;
        for (int i = 0; i < length; ++i) {
            try {
                String friendlyName = remoteDevices[i].getFriendlyName(false);
                if (friendlyName.equals(selectedName)) {
                    selectedDevice = remoteDevices[i];
                    break;
                }
            } catch (Throwable e) {
                ;
            }
        }

        if (selectedDevice == null) {
            return false;
        } else {
            try {
                // A null attribute set asks only for the default attributes. The thread then waits
                // for serviceSearchCompleted to notify.
                DiceCanvas.discoveryAgent.searchServices(null, serviceClasses, selectedDevice, this);
            } catch (BluetoothStateException e) {
                return false;
            }

            synchronized (this) {
                try {
                    this.wait();
                } catch (Exception e) {
                    ;
                }
            }

            // If the device offers the service, servicesDiscovered has stored its first record by
            // this point.
            return DiceCanvas.serviceRecord != null;
        }
    }

    /**
     * 搜索完成回调方法
     * 当设备搜索完成时被调用，更新界面状态
     * @param discType 搜索结束类型
     */
    public final void inquiryCompleted(int discType) {
        // Restores everything that onLeft disabled, whatever discType reports.
        this.searchPanel.setFocused(true);
        super.enabled = true;
        this.canvas.canRoll = true;
        this.canvas.backButton.setFocused(true);

        int size = this.devices.size();
        // With zero devices the connect panel stays unfocused, so onSelect falls through to a new
        // search.
        if (size == 0) {
            this.canvas.wrapMessage(GameResources.getMessage(3), this.listY, this.maxWidth, this.rowHeight);
            this.connectPanel.setFocused(false);
        } else {
            this.canvas.wrapMessage(GameResources.getMessage(8), this.listY, this.maxWidth, this.rowHeight);
            this.connectPanel.setFocused(true);
        }
        this.canvas.repaint();

        // Wakes the ServiceSearchThread blocked in startInquiry.
        synchronized (this) {
            try {
                this.notifyAll();
            } catch (Exception e) {
                ;
            }
        }

    }

    /**
     * 服务搜索完成回调方法
     * 当服务搜索完成时被调用，通知等待线程
     * @param transId 事务ID
     * @param respCode 响应码
     */
    public final void serviceSearchCompleted(int transId, int respCode) {
        // Notifies for every response code, so selectDevice also returns when no service was
        // found, with serviceRecord still null.
        synchronized (this) {
            this.notifyAll();
        }
    }

    /**
     * 服务发现回调方法
     * 当发现服务时被调用，保存服务记录
     * @param transId 事务ID
     * @param records 服务记录数组
     */
    public final void servicesDiscovered(int transId, ServiceRecord[] records) {
        // Only the first record of this batch is kept, and a later batch in the same search
        // overwrites it.
        DiceCanvas.serviceRecord = records[0];
    }

    /**
     * 设置游戏画布引用
     * @param canvas 游戏画布对象
     */
    public final void setCanvas(DiceCanvas canvas) {
        this.canvas = canvas;
    }

    /**
     * 获取画布对象
     * @param screen 设备列表屏幕对象
     * @return 画布对象
     */
    static DiceCanvas getCanvas(DeviceListScreen screen) {
        // These static accessors let the helper threads in this package read the screen's private
        // canvas and message layout values.
        return screen.canvas;
    }

    /**
     * 获取列表Y坐标
     * @param screen 设备列表屏幕对象
     * @return 列表Y坐标
     */
    static int getListY(DeviceListScreen screen) {
        return screen.listY;
    }

    /**
     * 获取最大宽度
     * @param screen 设备列表屏幕对象
     * @return 最大宽度
     */
    static int getMaxWidth(DeviceListScreen screen) {
        return screen.maxWidth;
    }

    /**
     * 获取行高
     * @param screen 设备列表屏幕对象
     * @return 行高
     */
    static int getRowHeight(DeviceListScreen screen) {
        return screen.rowHeight;
    }

    /**
     * 获取连接面板
     * @param screen 设备列表屏幕对象
     * @return 连接面板
     */
    static LabelItem getConnectPanel(DeviceListScreen screen) {
        return screen.connectPanel;
    }

    /**
     * 获取搜索面板
     * @param screen 设备列表屏幕对象
     * @return 搜索面板
     */
    static LabelItem getSearchPanel(DeviceListScreen screen) {
        return screen.searchPanel;
    }
}
