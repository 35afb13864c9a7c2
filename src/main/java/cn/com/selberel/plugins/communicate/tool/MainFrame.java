/*
 * Runs a desktop tool for sending text commands to a device over a serial or USB port and counting
 * how many get valid replies. The static block installs a dark theme before the frame is built,
 * and the constructor then lays out the controls. The Send button reads either the plain command
 * field or the SEC fields, opens a connection through CommConnector and starts a SendCommand
 * thread. That thread repeats the commands once or at a fixed interval, logs each exchange and
 * updates shared counters, which Stop turns into a success-rate report. The thread and the Swing
 * handlers share the stop flag and the counters; when sending ends, the thread restores the
 * controls on the event thread.
 */
package cn.com.selberel.plugins.communicate.tool;

import cn.com.selberel.solar.view.component.AAButton;
import cn.com.selberel.solar.view.component.AACheckBox;
import cn.com.selberel.solar.view.component.AAJMenuItem;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.AAPanel;
import cn.com.selberel.solar.view.component.AARadioButton;

import com.jtattoo.plaf.smart.SmartLookAndFeel;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;

public class MainFrame extends JFrame {

    private static final long serialVersionUID = -3383025242036434390L;

    /**
     * Shared on/off flag toggled from the output pane's popup menu; it is static and volatile so a
     * change made on the event thread is visible to any other thread that reads it.
     */
    public static volatile boolean isScroll = true;

    static {
        // Runs once when the class loads, before main creates the frame, so every component built
        // later uses this theme.
        try {
            Properties props = new Properties();
            // Each theme key takes three space-separated colour components; keys are grouped by
            // widget family: menus, controls, buttons, rollover, window title, tabs, input fields
            // and backgrounds.
            props.put("foregroundColor", "255 255 255");
            props.put("frameColor", "130 130 130");
            props.put("gridColor", "210 210 210");
            props.put("logoString", "");

            props.put("tooltipBackgroundColor", "102 102 102");
            props.put("tooltipForegroundColor", "255 255 255");

            props.put("selectionBackgroundColor", "230 230 230");
            props.put("menuSelectionForegroundColor", "0 0 0");
            props.put("menuSelectionBackgroundColor", "230 230 230");
            props.put("menuSelectionBackgroundColorLight", "255 255 255");
            props.put("menuSelectionBackgroundColorDark", "230 230 230");

            props.put("menuBackgroundColor", "90 90 90");
            props.put("menuColorLight", "69 69 69");
            props.put("menuColorDark", "102 102 102");
            props.put("menuForegroundColor", "255 255 255");

            props.put("controlColor", "102 102 102");
            props.put("controlColorLight", "102 102 102");
            props.put("controlColorDark", "69 69 69");

            props.put("buttonForegroundColor", "255 255 255");
            props.put("buttonColor", "102 102 102");
            props.put("buttonBackgroundColor", "102 102 102");
            props.put("buttonColorLight", "230 230 230");
            props.put("buttonColorDark", "102 102 102");

            props.put("rolloverColor", "102 102 102");
            props.put("rolloverColorLight", "102 102 102");
            props.put("rolloverColorDark", "69 69 69");

            props.put("windowTitleForegroundColor", "0 0 0");
            props.put("windowTitleBackgroundColor", "69 69 69");
            props.put("windowTitleColorLight", "197 197 197");
            props.put("windowTitleColorDark", "69 69 69");
            props.put("windowBorderColor", "10 10 10");

            props.put("tabAreaBackgroundColor", "102 102 102");

            props.put("inputForegroundColor", "255 255 255");
            props.put("inputBackgroundColor", "102 102 102");

            props.put("focusColor", "255 255 255");
            props.put("focusCellColor", "255 255 255");
            props.put("backgroundColor", "102 102 102");
            props.put("backgroundColorLight", "255 255 255");
            props.put("backgroundColorDark", "102 102 102");

            // The theme properties are handed to the look and feel before it is installed, so the
            // installed instance starts with this palette.
            SmartLookAndFeel.setCurrentTheme(props);
            UIManager.setLookAndFeel("com.jtattoo.plaf.smart.SmartLookAndFeel");
        } catch (Exception ex) {
            // A failure here only prints the trace, and Swing keeps whatever look and feel was
            // already active; the frame still opens.
            ex.printStackTrace();
        }
    }

    // 连接器
    private CommConnector comm = null;
    /**
     * Replaced on each Send by the connection opened for the chosen port, and closed by the
     * sending thread when its loop ends.
     */
    private CommunicateHandler _handler = null;
    /**
     * Written by the Stop button on the event thread and by the SendCommand thread, and read in
     * its loop, hence volatile.
     */
    private volatile boolean isStop;
    /**
     * Attempts made since the last Send; the thread increments it before each command and stopSend
     * uses it as the divisor for the success rate.
     */
    private volatile int sendCount;
    /**
     * Replies counted as successful since the last Send, reset together with sendCount.
     */
    private volatile int returnCount;
    /**
     * Right-click menu on the output pane, with Clear and a scrolling toggle.
     */
    private JPopupMenu popupMenu;
    /**
     * Builds the frame, shows it centred on screen and makes it visible; main calls this on the
     * event thread.
     */
    public MainFrame() {
        // The connector must exist before initComponents, because filling the port list calls
        // getDevices, which uses comm.
        comm = CommConnector.getInstance();
        initComponents();
        setTitle("Communication Assistant");
        // The icon is loaded from images/desk.gif under the process working directory, so it only
        // appears when the tool is started from that directory.
        setIconImage(Toolkit.getDefaultToolkit().getImage(new StringBuilder(String.valueOf(System.getProperty("user.dir"))).append(File.separator).append("images").append(File.separator).append("desk.gif").toString()));
        // Centring depends on the size that initComponents sets, which is why it comes after that
        // call.
        setLocationRelativeTo(null);
        setVisible(true);
    }

    /**
     * Makes the plain Command and SEC Command radio buttons mutually exclusive, so exactly one
     * mode is active.
     */
    private ButtonGroup commandButtonGroup = new ButtonGroup();
    private JPanel jPanel2;
    private AALabel lookupLabel;
    private AALabel saveLabel;
    private JTextField commandText;
    private AACheckBox jCheckBox;
    private AAButton checksumButton;

    private JComboBox jComboBox1;
    private JComboBox jComboBox2;

    private AAButton refreshButton;

    private AAButton sendButton;

    private AAButton stopButton;
    private JSpinner jSpinner1;

    private JScrollPane jScrollPane1;
    private AARadioButton jRadioButton1;
    private AARadioButton jRadioButton2;
    private AAPanel jPanel3;
    /**
     * Public and static, so code outside this frame can reach the output pane without a reference
     * to the frame.
     */
    public static JTextPane jTextPane1;

    private AARadioButton comRadioButton;
    private AARadioButton secComRadioButton;
    private JComboBox secComboBox;
    private JTextField secLengthTField;
    /**
     * Free-text part of a SEC command; the header and length are added only when sending.
     */
    private JTextField secCommandTField;
    private AAButton secChecksumButton;
    private AACheckBox secCheckBox;
    /**
     * 初始化工具
     */
    private void initComponents() {
        // Creates every widget, wires the listeners and builds the GroupLayout, finishing with the
        // window size; the SEC-mode controls start disabled because plain Command mode is selected
        // by default.
        jPanel2 = new JPanel();
        lookupLabel = new AALabel();
        saveLabel = new AALabel();
        commandText = new JTextField();
        jCheckBox = new AACheckBox();
        checksumButton = new AAButton();
        secComboBox = new JComboBox();
        secLengthTField = new JTextField();
        secCommandTField = new JTextField();
        // Letters typed here are forced to upper case as soon as the key is released.
        secCommandTField.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
                // Only letter keys trigger the rewrite; the caret position is saved and restored
                // because setText would otherwise move it to the end while the user is editing in
                // the middle.
                if(Character.isLetter(e.getKeyChar())){
                    int position = secCommandTField.getCaretPosition();
                    secCommandTField.setText(secCommandTField.getText().toUpperCase());
                    secCommandTField.setCaretPosition(position);
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {
            }
        });
        secChecksumButton = new AAButton();
        secCheckBox = new AACheckBox();

        comRadioButton = new AARadioButton("Command");
        secComRadioButton = new AARadioButton("SEC Command");

        commandButtonGroup.add(comRadioButton);
        commandButtonGroup.add(secComRadioButton);

        comRadioButton.setSelected(true);

        // Both mode buttons share one handler, which uses the event source to decide which set of
        // controls to enable.
        comRadioButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                commandRadioButtonActionHandler(evt);
            }
        });

        secComRadioButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                commandRadioButtonActionHandler(evt);
            }
        });


        secChecksumButton.setText("CheckSum");
        secChecksumButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Computes a checksum for a single SEC command and appends it to the field's text;
                // text containing a comma is left unchanged.
                String commandTextV = secCommandTField.getText().trim();
                String command = commandTextV;
                if (commandTextV.indexOf(',') == -1) {
                    String checkSumText = "";

                    // The prefix is chosen by the first of EY, EM, ED and EH found anywhere in the
                    // text, tested in that order; the checksum is taken over prefix plus text, but
                    // only the checksum is appended to the text the user typed.
                    if (commandTextV.indexOf("EY") != -1) {
                        checkSumText = new StringBuilder("^P010").append(commandTextV).toString();
                    } else if (commandTextV.indexOf("EM") != -1) {
                        checkSumText = new StringBuilder("^P012").append(commandTextV).toString();
                    } else if (commandTextV.indexOf("ED") != -1) {
                        checkSumText = new StringBuilder("^P014").append(commandTextV).toString();
                    } else if (commandTextV.indexOf("EH") != -1) {
                        checkSumText = new StringBuilder("^P016").append(commandTextV).toString();
                    }

                    // For example, text containing EM is checksummed as "^P012" followed by the
                    // text, and the field then holds the original text with that checksum on the
                    // end.
                    String re = CheckSumUtil.getValidate(checkSumText);
                    secCommandTField.setText(new StringBuilder(command).append(re).toString());
                }
            }
        });

        secCheckBox.setText("Use CRC");


        // Display-only field; secCommandSendhandler fills it with the three-digit length taken
        // from the generated header.
        secLengthTField.setEditable(false);
        // The two header types: ^P builds a poll frame and ^S a set frame, through addPollHeader
        // and addSetHeader.
        secComboBox.setModel(new DefaultComboBoxModel(new String[]{"^P", "^S"}));

        // All SEC controls start disabled to match the default plain Command mode;
        // commandRadioButtonActionHandler enables them.
        secComboBox.setEnabled(false);
        secLengthTField.setEnabled(false);
        secCommandTField.setEnabled(false);
        secChecksumButton.setEnabled(false);
        secCheckBox.setEnabled(false);

        jPanel3 = new AAPanel();
        jScrollPane1 = new JScrollPane();
        jTextPane1 = new JTextPane();

        jComboBox1 = new JComboBox();
        jComboBox2 = new JComboBox();

        jRadioButton1 = new AARadioButton();
        jRadioButton2 = new AARadioButton();

        refreshButton = new AAButton();

        sendButton = new AAButton();
        stopButton = new AAButton();
        jSpinner1 = new JSpinner();
        // The popup is shown by triggerEvent when the output pane gets a right-button click.
        popupMenu = new JPopupMenu();
        final AAJMenuItem clearItem = new AAJMenuItem("Clear");
        final AAJMenuItem srcollItem = new AAJMenuItem("Stop scrolling");
        popupMenu.add(clearItem);
        popupMenu.add(srcollItem);
        clearItem.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e) {
                // Clears the whole output log; any text appended afterwards starts from an empty
                // pane.
                jTextPane1.setText("");

            }});

        srcollItem.addActionListener(new ActionListener(){

            @Override
            public void actionPerformed(ActionEvent e) {
                // Flips the shared scroll flag and relabels the item so that it always names the
                // action a click will take next.
                if(isScroll){
                    isScroll = false;
                    srcollItem.setText("Scrolling");
                }else{
                    isScroll = true;
                    srcollItem.setText("Stop scrolling");
                }

            }

        });

        // Closing the window ends the JVM, including any SendCommand thread that is still running.
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        refreshButton.setText("Refresh");
        refreshButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // The button is disabled during the rescan; the rescan runs on the event thread,
                // so the list is replaced before the button comes back.
                refreshButton.setEnabled(false);
                // Replacing the model resets the selection to the first device found, or to none
                // if the search returns an empty list.
                jComboBox1.setModel(new DefaultComboBoxModel(getDevices()));
                Object obj = jComboBox1.getSelectedItem();
                if (obj != null) {
                    String select = obj.toString();
                    // A USB device ignores the baud rate, so the baud combo is disabled whenever
                    // the selected name starts with "USB".
                    if (select.startsWith("USB")) {
                        jComboBox2.setEnabled(false);
                    } else {
                        jComboBox2.setEnabled(true);
                    }
                }
                refreshButton.setEnabled(true);

            }
        });

        lookupLabel.setText("Com. port:");
        saveLabel.setText("Command:");



        // Default command shown at startup, so Send works with no typing.
        commandText.setText("QPI");
        // Same upper-casing and caret restore as the SEC command field.
        commandText.addKeyListener(new KeyListener() {

            @Override
            public void keyTyped(KeyEvent e) {
            }

            @Override
            public void keyReleased(KeyEvent e) {
                if(Character.isLetter(e.getKeyChar())){
                    int position = commandText.getCaretPosition();
                    commandText.setText(commandText.getText().toUpperCase());
                    commandText.setCaretPosition(position);
                }
            }

            @Override
            public void keyPressed(KeyEvent e) {
            }
        });
        checksumButton.setText("CheckSum");
        checksumButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // A comma-separated list gets a checksum on each element, so every command in the
                // list stays valid when they are sent in turn.
                String commandTextV = commandText.getText();
                if (commandTextV.indexOf(',') != -1) {
                    // For example "A,B" becomes A plus its checksum, a comma, then B plus its
                    // checksum.
                    String[] arr = commandTextV.split(",");
                    StringBuffer sb = new StringBuffer();
                    for (String str : arr) {
                        sb.append(new StringBuilder(str).append(CheckSumUtil.getValidate(str)).toString()).append(",");
                    }
                    String reV = sb.toString();
                    // Each element is followed by a comma while building, so the last character is
                    // dropped to remove the trailing one.
                    commandText.setText(reV.substring(0, reV.length() - 1));
                    return;
                }

                // A single command has its checksum appended; pressing the button twice appends a
                // second checksum to the already-extended text.
                String re = CheckSumUtil.getValidate(commandTextV);
                commandText.setText(new StringBuilder(commandTextV).append(re).toString());
            }
        });

        jCheckBox.setText("Use CRC");
        jCheckBox.setSelected(false);

        jPanel3.setTitle("Output window");
        jPanel3.setLayout(new BorderLayout());
        // Read-only so the pane only shows the log written by sending code.
        jTextPane1.setEditable(false);
        jTextPane1.addMouseListener(new MouseAdapter(){

            @Override
            public void mouseClicked(MouseEvent e) {
                // For a mouse click, isMetaDown reports the right button, so only right clicks
                // open the popup.
                if(e.isMetaDown()){
                    triggerEvent(e);
                }
            }

        });

        jScrollPane1.setViewportView(jTextPane1);

        jPanel3.add(jScrollPane1, BorderLayout.CENTER);

        // The port list is filled once at startup; Refresh repeats the search later.
        jComboBox1.setModel(new DefaultComboBoxModel(getDevices()));
        // Keeps the baud combo enabled or disabled as the port selection changes, with the same
        // USB rule as Refresh.
        jComboBox1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                if (jComboBox1.getSelectedItem() != null) {
                    String mask = jComboBox1.getSelectedItem().toString();
                    if (mask.startsWith("USB")) {
                        jComboBox2.setEnabled(false);
                    } else {
                        jComboBox2.setEnabled(true);
                    }
                }
            }
        });

        // Baud rates the user can choose; the selected string is passed unchanged to
        // connDeviceByName.
        String[] botelv = {"1200", "2400", "4800", "9600", "19200"};
        jComboBox2.setModel(new DefaultComboBoxModel(botelv));
        // 2400 is preselected, so a device using it needs no change.
        jComboBox2.setSelectedItem("2400");

        // The combo listener was added after the model was set, so it never ran for the initial
        // selection; the USB rule is applied here directly, and an empty device list leaves the
        // baud combo enabled.
        String select = "";
        if (jComboBox1.getSelectedItem() != null) {
            select = jComboBox1.getSelectedItem().toString();
        }

        if (select.startsWith("USB")) {
            jComboBox2.setEnabled(false);
        } else {
            jComboBox2.setEnabled(true);
        }

        // Once mode sends the command list a single time, so Stop and the interval spinner are
        // disabled.
        jRadioButton1.setText("Once");
        jRadioButton1.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // These radio buttons are not in a ButtonGroup, so each handler clears the other
                // button itself to keep exactly one selected.
                jRadioButton1.setSelected(true);
                jRadioButton2.setSelected(false);
                stopButton.setEnabled(false);
                jSpinner1.setEnabled(false);
            }
        });

        // Continuous mode is the default, which is why Stop and the spinner start enabled.
        jRadioButton2.setSelected(true);
        jRadioButton2.setText("Continuous, interval");
        jRadioButton2.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                jRadioButton1.setSelected(false);
                jRadioButton2.setSelected(true);
                stopButton.setEnabled(true);
                jSpinner1.setEnabled(true);

            }
        });



        // This spinner replaces the one created earlier, before the layout is built, so the layout
        // and every handler use this one; it ranges from 1 to 600 in steps of 1, starts at 2, and
        // its value is multiplied by 1000 into milliseconds of sleep, so it counts seconds.
        jSpinner1 = getJSpinner(1, 600, 1, 2);
        sendButton.setText("Send");
        sendButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                // Dispatches to the plain or SEC send path according to the selected mode.
                sendCommand(e);
            }
        });

        stopButton.setText("Stop");
        stopButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Raises the stop flag and shows the success statistics.
                stopSend(e);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        // Horizontal layout: a column of mode labels and radio buttons, then the port row, the
        // plain command row and the SEC command row with their checksum buttons and CRC boxes,
        // then the send row, then the output panel stretched across the full width.
        jPanel2Layout.setHorizontalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                                                .addComponent(comRadioButton, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                                .addGroup(jPanel2Layout.createSequentialGroup()
                                                                        .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                        .addComponent(lookupLabel, GroupLayout.PREFERRED_SIZE, 75, GroupLayout.PREFERRED_SIZE)))
                                                        .addComponent(secComRadioButton))

                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addComponent(refreshButton))
                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                                .addComponent(secComboBox, GroupLayout.PREFERRED_SIZE, 62, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(secLengthTField, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                                .addComponent(secCommandTField, javax.swing.GroupLayout.DEFAULT_SIZE, 166, Short.MAX_VALUE))
                                                                        .addComponent(commandText, GroupLayout.DEFAULT_SIZE, 320, Short.MAX_VALUE))
                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                                                .addComponent(secChecksumButton, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED))
                                                                        .addGroup(GroupLayout.Alignment.LEADING, jPanel2Layout.createSequentialGroup()
                                                                                .addComponent(checksumButton, GroupLayout.PREFERRED_SIZE, 89, GroupLayout.PREFERRED_SIZE)
                                                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)))
                                                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                                                        .addComponent(secCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                                        .addComponent(jCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)))))

                                        .addGroup(jPanel2Layout.createSequentialGroup()
                                                .addComponent(jRadioButton1)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jRadioButton2)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(jSpinner1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(sendButton)
                                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                .addComponent(stopButton))
                                        .addGap(40, 40, 40)
                                .addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                                .addContainerGap())
        );
        // Vertical layout stacks the same rows in order: port, plain command, SEC command, send
        // controls, an 18-pixel gap, and then the output panel, which takes all remaining height.
        jPanel2Layout.setVerticalGroup(
                jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(jPanel2Layout.createSequentialGroup()
                                .addContainerGap()
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(refreshButton)
                                        .addComponent(jComboBox2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(lookupLabel)
                                        .addComponent(jComboBox1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(checksumButton)
                                                .addComponent(comRadioButton)
                                                .addComponent(commandText, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(jCheckBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                        .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                                .addComponent(secLengthTField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(secCommandTField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                                .addComponent(secChecksumButton)
                                                .addComponent(secComRadioButton)
                                                .addComponent(secComboBox, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                                        .addComponent(secCheckBox))
                                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                .addGroup(jPanel2Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                        .addComponent(jRadioButton1)
                                        .addComponent(jRadioButton2)
                                        .addComponent(jSpinner1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                        .addComponent(sendButton)
                                        .addComponent(stopButton))
                                .addGap(18, 18, 18)
                                .addComponent(jPanel3, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addContainerGap())
        );

        // The whole control panel fills the frame's centre.
        getContentPane().add(jPanel2, java.awt.BorderLayout.CENTER);

        // The size is fixed here, before the constructor centres the window.
        setSize(650, 500);
    }

    /**
     * sent actionListener
     *
     * @param e
     */
    public void sendCommand(ActionEvent e) {
        // If neither mode button were selected nothing would happen, but the ButtonGroup and the
        // default selection keep one selected.
        if (comRadioButton.isSelected()) {
            commandSendhandler();
        } else if (secComRadioButton.isSelected()) {
            secCommandSendhandler();
        }
    }

    /**
     * Handle communication instructions
     */
    private void commandSendhandler() {
        // Only surrounding whitespace is removed; commas inside the text are left for sendHandler
        // to split on.
        String command = commandText.getText().trim();
        sendHandler(command);
    }

    /**
     * SEC command processing
     */
    private void secCommandSendhandler() {
        String secCommand = secCommandTField.getText().trim();
        // With CRC on, two spaces are appended before the header is built, so the header's length
        // value counts them.
        if (secCheckBox.isSelected()) {
            secCommand = new StringBuilder(secCommand).append("  ").toString();
        }
        // The header type comes from the combo, whose items are only "^P" and "^S".
        String type = secComboBox.getItemAt(secComboBox.getSelectedIndex()).toString();
        String command = "";
        if (type.equals("^P")) {
            // For example "QPI" with CRC off becomes "^P004QPI", and the length field shows "004",
            // the three characters after the two-character header.
            command = addPollHeader(secCommand);
            secLengthTField.setText(command.substring(2, 5));
        } else if (type.equals("^S")) {
            command = addSetHeader(secCommand);
            secLengthTField.setText(command.substring(2, 5));
        }
        command = command.trim();
        // The SEC path always sends its text as one command and never splits on commas.
        secSendHandler(command);
    }

    /**
     * Send handling
     */
    private void sendHandler(String command) {
        // With no port selected, Send does nothing and the controls stay enabled.
        if (jComboBox1.getSelectedItem() == null) {
            return;
        }
        // Mode, interval and CRC controls are locked while the thread runs; the thread re-enables
        // them on the event thread when it finishes.
        sendButton.setEnabled(false);
        jRadioButton1.setEnabled(false);
        jRadioButton2.setEnabled(false);
        jSpinner1.setEnabled(false);
        jCheckBox.setEnabled(false);
        // Counters restart for every Send, so the rate that Stop reports covers only the current
        // run.
        sendCount = 0;
        returnCount = 0;
        String portName = jComboBox1.getSelectedItem().toString().trim();
        String baudRate = jComboBox2.getSelectedItem().toString().trim();
        // The connection is opened before the thread starts; if it comes back null, the thread
        // reports the error and ends at once.
        _handler = comm.connDeviceByName(portName, baudRate);

        // A comma-separated command is split into a list that is sent in order on every cycle, for
        // example "QPI,QMOD" sends two commands per cycle.
        if (command.indexOf(',') == -1) {
            // The spinner value is read once here, so changing it during a run has no effect until
            // the next Send.
            int millis = Integer.parseInt(jSpinner1.getValue().toString());
            SendCommand send = new SendCommand(new String[]{command}, millis);
            send.start();
        } else {
            int millis = Integer.parseInt(jSpinner1.getValue().toString());
            SendCommand send = new SendCommand(command.split(","), millis);
            send.start();
        }
    }

    /**
     * SEC send handling
     */
    private void secSendHandler(String command) {
        // Same flow as sendHandler, with the single already-headed SEC command instead of a list.
        if (jComboBox1.getSelectedItem() == null) {
            return;
        }
        sendButton.setEnabled(false);
        jRadioButton1.setEnabled(false);
        jRadioButton2.setEnabled(false);
        jSpinner1.setEnabled(false);
        jCheckBox.setEnabled(false);
        sendCount = 0;
        returnCount = 0;
        String portName = jComboBox1.getSelectedItem().toString().trim();
        String baudRate = jComboBox2.getSelectedItem().toString().trim();
        _handler = comm.connDeviceByName(portName, baudRate);
        int millis = Integer.parseInt(jSpinner1.getValue().toString());
        SendCommand send = new SendCommand(new String[]{command}, millis);
        send.start();
    }

    /**
     * Switches the input controls between plain and SEC command mode
     *
     * @param e
     */
    private void commandRadioButtonActionHandler(ActionEvent e) {
        // Enables the controls for the chosen mode and disables the other mode's, so only one
        // command source can be edited and sent.
        if (e.getSource() == secComRadioButton) {
            commandText.setEditable(false);
            checksumButton.setEnabled(false);
            jCheckBox.setSelected(jCheckBox.isSelected());
            jCheckBox.setEnabled(false);

            secComboBox.setEnabled(true);
            secCommandTField.setEditable(true);
            secCommandTField.setEnabled(true);
            secChecksumButton.setEnabled(true);
            secCheckBox.setEnabled(true);
        } else if (e.getSource() == comRadioButton) {
            // Leaving SEC mode also clears its CRC box, so the next SEC run starts with CRC off.
            secComboBox.setEnabled(false);
            secCommandTField.setEditable(false);
            secCommandTField.setEnabled(false);
            secChecksumButton.setEnabled(false);
            secCheckBox.setSelected(false);
            secCheckBox.setEnabled(false);

            commandText.setEditable(true);
            checksumButton.setEnabled(true);
            jCheckBox.setEnabled(true);
            jCheckBox.setSelected(jCheckBox.isSelected());
        }

    }

    /**
     * stop send
     */
    public void stopSend(ActionEvent e) {
        // The sending thread checks this flag after each command and at the top of each cycle, so
        // a run in continuous mode can still finish its current interval sleep before it stops.
        isStop = true;
        if(sendCount!=0){
            // Integer division, so for example 7 replies out of 9 sends gives 700 / 9 = 77,
            // reported as "77%".
            int re = ((returnCount*100)/sendCount);
            ShowMsgPane
                    .showMsg("The number of successful return",
                            new StringBuilder().append(returnCount).toString(),
                            "Number of times to send commands",
                            new StringBuilder().append(sendCount).toString(),
                            "Success rate",new StringBuilder().append(re).append("%").toString()
                    );
        }else{
            // The message shown when Stop is pressed before any command has been sent.
            ShowMsgPane.showMsgRed("God, I collapsed!");
        }
    }

    /**
     * Automatically search and automatically return relevant devices
     *
     * @return String[]
     */
    public String[] getDevices() {
        // Copies the connector's search result into the array form the combo box model needs,
        // keeping the order found.
        List<String> deviceList = new ArrayList();
        deviceList = comm.autoSearchLocalcomms();
        String[] arr = new String[deviceList.size()];
        for (int i = 0; i < deviceList.size(); i++) {
            arr[i] = deviceList.get(i);
        }
        return arr;
    }

    /**
     * Generate instances
     *
     * @param min, minimum
     * @param max, maximum
     * @param step, step interval
     * @param value, default value
     * @return JSpinner
     */
    private JSpinner getJSpinner(int min, int max, int step, int value) {
        // The limits are applied through setters on a default model, giving a spinner bounded from
        // min to max.
        SpinnerNumberModel model = new SpinnerNumberModel();
        model.setMinimum(min);
        model.setMaximum(max);
        model.setStepSize(step);
        model.setValue(value);
        JSpinner jSpinner = new JSpinner(model);
        JSpinner.NumberEditor numberEditor = new JSpinner.NumberEditor(jSpinner);
        // The text field is read-only, so the value can only change through the arrows and always
        // stays inside the model's range.
        numberEditor.getTextField().setEditable(false);
        jSpinner.setEditor(numberEditor);
        return jSpinner;
    }

    @SuppressWarnings("static-access")
    private void triggerEvent(MouseEvent e)
    {
        // The popup opens at the click point inside the output pane.
        popupMenu.show(e.getComponent(), e.getX(), e.getY());
    }

    /**
     * Background thread that runs the send loop so the Swing event thread stays free to log output
     * and react to Stop.
     */
    class SendCommand extends Thread {

        /**
         * The commands sent, in order, on each cycle, and the pause between cycles in seconds.
         */
        String[] command = null;
        int millis = 0;

        public SendCommand(String[] command, int millis) {
            this.command = command;
            this.millis = millis;
            isStop = false; // a Stop pressed while idle must not end this send
        }

        public void run() {
            // The CRC choice is read once at thread start, from whichever mode is active, and
            // holds for the whole run.
            boolean useCRC = jCheckBox.isSelected();
            if (comRadioButton.isSelected()) {
                useCRC = jCheckBox.isSelected();
            } else if (secComRadioButton.isSelected()) {
                useCRC = secCheckBox.isSelected();
            }
            // Each pass of this loop is one cycle over all commands; it ends when Stop is pressed,
            // after one pass in Once mode, or when there is no connection.
            while (!isStop) {
                if (_handler != null) {
                    for (int i = 0; i < command.length; i++) {
                        try {
                            // Counted before the exchange, so a command that throws still counts
                            // as an attempt and lowers the success rate.
                            sendCount++;
                            ShowMsgPane.showMsg("message.send", command[i]);
                            // The time around excuteCommand is logged in milliseconds next to the
                            // reply.
                            long date1 = System.currentTimeMillis();
                            String result = _handler.excuteCommand(command[i], true, useCRC);
                            long date2 = System.currentTimeMillis();
                            ShowMsgPane.showMsg(new StringBuilder().append(date2 - date1).toString(), "message.return", result);
                            // A reply counts only if it is non-null, non-empty and not identical
                            // to the command sent; with CRC on, it must also pass
                            // CRCUtil.checkCRC.
                            if (result != null && (!"".equals(result))&&!result.equals(command[i])) {
                                if (useCRC) {
                                    if (CRCUtil.checkCRC(result)) {
                                        returnCount++;
                                    }
                                } else {
                                    returnCount++;
                                }
                            }
                        } catch (CommunicateException e) {
                            // A communication failure is logged in red and the loop moves on to
                            // the next command instead of ending the run.
                            ShowMsgPane.showMsgRed(e.getMessage());
                            e.printStackTrace();
                        }
                        // Checked after every command, so Stop takes effect in the middle of a
                        // multi-command cycle.
                        if (isStop) {
                            break;
                        }
                    }
                    // Once mode ends the loop after the first full pass.
                    if (jRadioButton1.isSelected()) {
                        isStop = true;
                    } else {
                        try {
                            // The spinner holds seconds, so a value of 2 pauses for 2000 ms
                            // between cycles.
                            Thread.sleep(millis * 1000);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // A null connection is reported once and ends the loop.
                    ShowMsgPane.showMsgRed("Communication exception: null handler");
                    isStop = true;
                }
            }
            // The flag is cleared again so that the next run begins in the running state.
            isStop = false;
            // Swing controls are updated through invokeLater because this code runs on the sending
            // thread, not on the event thread.
            EventQueue.invokeLater(new Runnable() {
                public void run() {
                    jRadioButton1.setEnabled(true);
                    jRadioButton2.setEnabled(true);
                    if (jRadioButton1.isSelected()) {
                        // The interval spinner is re-enabled only in continuous mode, matching the
                        // radio button handlers.
                        jSpinner1.setEnabled(false);
                    } else {
                        jSpinner1.setEnabled(true);
                    }
                    jCheckBox.setEnabled(true);
                    sendButton.setEnabled(true);
                    // The device connection and then the connector are closed when the run ends;
                    // the next Send opens a new one.
                    if (_handler != null) {
                        _handler.close();
                    }
                    if (comm != null) {
                        comm.close();
                    }

                    // Re-applies the active mode's enable rules, because the locking at Send time
                    // disabled the plain CRC box regardless of mode.
                    if (secComRadioButton.isSelected()) {
                        commandText.setEditable(false);
                        checksumButton.setEnabled(false);
                        jCheckBox.setSelected(false);
                        jCheckBox.setEnabled(false);

                        secCommandTField.setEditable(true);
                        secCommandTField.setEnabled(true);
                        secChecksumButton.setEnabled(true);
                        secCheckBox.setEnabled(true);
                    } else if (comRadioButton.isSelected()) {
                        secCommandTField.setEditable(false);
                        secCommandTField.setEnabled(false);
                        secChecksumButton.setEnabled(false);
                        secCheckBox.setSelected(false);
                        secCheckBox.setEnabled(false);

                        commandText.setEditable(true);
                        checksumButton.setEnabled(true);
                        jCheckBox.setEnabled(true);
                        jCheckBox.setSelected(jCheckBox.isSelected());
                    }
                }
            });
        }
    }

    /**
     * Add a head to a SET command
     *
     * @param senddata
     * @return
     */
    private static String addSetHeader(String senddata) {
        // Builds a set frame: "^S", the text length plus one as a number padded to at least three
        // digits, then the text; for example "ABC" gives "^S004ABC".
        int len = senddata.length();
        return new StringBuilder("^S").append(String.format("%03d", (len + 1))).append(senddata).toString();
    }

    /**
     * Add the head to the POLL instruction
     *
     * @param senddata
     * @return
     */
    private static String addPollHeader(String senddata) {
        // Builds a poll frame the same way with "^P"; 998 characters of text give "999", the
        // largest length that fits in three digits.
        int len = senddata.length();
        return new StringBuilder("^P").append(String.format("%03d", (len + 1))).append(senddata).toString();
    }

    public static void main(String[] args) {
        // The frame is created on the event thread, as Swing requires; the static block has
        // already run when the class was loaded.
        java.awt.EventQueue.invokeLater(new Runnable() {

            public void run() {
                new MainFrame();
            }
        });
    }
}
