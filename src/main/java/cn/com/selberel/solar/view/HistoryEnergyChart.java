/*
 * Swing panel that charts a device's energy history as a bar chart in kWh. The user picks a device
 * serial number, a cycle (year, month, day or hour) and a range, then presses View. The
 * constructor builds every control and the chart once, then preselects the serial number of the
 * current processor. Changing the device calls setCycleModel, which rebuilds the cycle list and
 * then calls setPeriod; changing the cycle calls setPeriod directly; setPeriod swaps which range
 * inputs are shown and rebuilds the top panel's layout. The View button calls viewAction, which
 * clears the shared dataset, queries WebServices and rescales the shared rangeAxis, so both must
 * already have been set up by initComponents.
 */
package cn.com.selberel.solar.view;

import cn.com.selberel.solar.constants.Constants;
import cn.com.selberel.solar.dao.DeviceDao;
import cn.com.selberel.solar.data.bean.DeviceBean;
import cn.com.selberel.solar.data.bean.EnergyBean;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.system.GlobalVariables;
import cn.com.selberel.solar.util.DateUtils;
import cn.com.selberel.solar.util.JudgeUtil;
import cn.com.selberel.solar.util.VolUtil;
import cn.com.selberel.solar.view.component.AAButton;
import cn.com.selberel.solar.view.component.AAComboBox;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.AAPanel;
import cn.com.selberel.solar.view.component.ComponentFactory;
import cn.com.selberel.solar.view.component.I18NListener;
import cn.com.selberel.solar.view.component.MyCalendarPanel;
import cn.com.selberel.solar.webservice.WebServices;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.apache.commons.lang.StringUtils;
import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.axis.ValueAxis;
import org.jfree.chart.labels.ItemLabelAnchor;
import org.jfree.chart.labels.ItemLabelPosition;
import org.jfree.chart.labels.StandardCategoryItemLabelGenerator;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.renderer.category.BarRenderer;
import org.jfree.data.category.DefaultCategoryDataset;
import org.jfree.ui.TextAnchor;

public class HistoryEnergyChart extends AAPanel {
    private static final long serialVersionUID = 5760694448382544782L;
    public AAButton closeButton;
    private AAButton jButton3;
    /**
     * Holds the device serial numbers returned by queryDevices. Its current selection is read by
     * setCycleModel and viewAction.
     */
    private JComboBox jComboBox1;
    private AAComboBox jComboBox3;//year,month,day,hour
    /**
     * Month pickers for the month cycle, holding the twelve month keys in calendar order.
     * viewAction turns a selected index into a month number by adding one.
     */
    private AAComboBox jComboBox4,jComboBox5;
    private AALabel jLabel1;
    private AALabel jLabel2;
    private AALabel jLabel3;
    private AALabel jLabel4;
    private AALabel jLabel5;
    private AALabel hourLabel;
    private AALabel jLabel8;
    private JPanel jPanel3,jPanel4;
    private JScrollPane jScrollPane1;
    /**
     * Year range bounds for the year cycle. In the month cycle only yearSpinner1 is shown, and it
     * gives both the start and the end year.
     */
    private JSpinner yearSpinner1;
    private JSpinner yearSpinner2;
    /**
     * Start and end hour bounds for the hour cycle, limited to 0..23.
     */
    private JSpinner hourSpinner1;
    private JSpinner hourSpinner2;
    /**
     * Start and end dates for the day cycle; the hour cycle uses only jTextField1. viewAction
     * parses both with the configured global date format.
     */
    private JTextField jTextField1;
    private JTextField jTextField2;
    /**
     * Source of all energy records drawn by viewAction.
     */
    private WebServices energyComputer = null;
    /**
     * The chart's only dataset. viewAction clears and refills it on each View click, and the chart
     * redraws from it.
     */
    private DefaultCategoryDataset dataset = null;
    private JFreeChart chart = null;
    private CategoryPlot categoryPlot = null;
    /**
     * Value axis of the chart, kept so viewAction can set an explicit range after each query.
     */
    private ValueAxis rangeAxis = null;
    private DeviceDao dao=new DeviceDao();
    
    /**
     * initComponents has to run first: it creates jComboBox1 and jComboBox3, which the
     * preselection below uses.
     */
    public HistoryEnergyChart(){
    	energyComputer = new WebServices();
        initComponents();
        AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
        if(processor!=null){
        	// The protocol's serial number is trimmed before it is matched against the combo
        	// entries, which are also trimmed when they are read back.
        	String serialno = processor.getProtocol().getSerialNo().trim();
        	// An empty serial number skips the preselection, so the first listed device stays
        	// selected with the default four-entry cycle list.
        	if(!StringUtils.isEmpty(serialno)){
    			// setSelectedItem can fire the item listener added in initComponents. That
    			// listener does not check the state change, so it runs for both the deselect and
    			// select events. The explicit setCycleModel call that follows applies the cycle
    			// model in any case.
    			jComboBox1.setSelectedItem(serialno);
    			setCycleModel(serialno);
        	}
        }
    }
    
    /**
     * Gets the device record for the serial number and chooses the cycle list from its product id.
     * Devices that JudgeUtil classes as P18 sub-products get only year, month and day; all other
     * devices also get hour. Both branches then select year and call setPeriod, so the visible
     * inputs always match the new selection.
     */
    private void setCycleModel(String serialno){
    	DeviceBean bean=dao.queryDevicebySerialno(serialno);
    	if(JudgeUtil.isP18SubProdid(bean.getProdid())){
    		 jComboBox3.setModel(new String[]{"message.year","message.month","message.day"});
    		 jComboBox3.setSelectedIndex(0);
    		 setPeriod();
    	}else{
    		 jComboBox3.setModel(new String[]{"message.year","message.month","message.day","message.hour"});
			 jComboBox3.setSelectedIndex(0);
			 setPeriod();
    	}
    }
    
    /**
     * Creates every control and the chart, wires their listeners, and places the filter panel
     * (jPanel3) in the centre and the close bar (jPanel4) at the bottom.
     */
    private void initComponents(){//GEN-BEGIN:initComponents
        jPanel3 = new JPanel();
        jLabel1 = new AALabel();
        jComboBox1 = new JComboBox();
        jLabel2 = new AALabel();
        jLabel8 = new AALabel();
        jTextField1 = new JTextField();
        jLabel3 = new AALabel();
        jLabel4 = new AALabel();
        jLabel5 = new AALabel();
        hourLabel = new AALabel();
        jButton3 = new AAButton();
        jTextField2 = new JTextField();
        jScrollPane1 = new JScrollPane();
        jPanel4 = new JPanel();
        closeButton = new AAButton();
        jComboBox3 = new AAComboBox();
        jComboBox4 = new AAComboBox();
        jComboBox5 = new AAComboBox();
        // Year spinners run from 2010 to 200 years after the current year in steps of 1, and both
        // start at the current year.
        yearSpinner1 = ComponentFactory.createNumberSpinner(2010,DateUtils.getCurrentYear()+200,1,DateUtils.getCurrentYear());
        yearSpinner2 = ComponentFactory.createNumberSpinner(2010,DateUtils.getCurrentYear()+200,1,DateUtils.getCurrentYear());
        // Hour spinners run from 0 to 23 and start at the current hour.
        hourSpinner1 = ComponentFactory.createNumberSpinner(0,23,1,DateUtils.getCurrentHour());
        hourSpinner2 = ComponentFactory.createNumberSpinner(0,23,1,DateUtils.getCurrentHour());

        setLayout(new BorderLayout());

        jPanel3.setBorder(BorderFactory.createEtchedBorder());
        jLabel1.setText("message.device[:]");
        // The device list is read once, here, and is not refreshed later.
        jComboBox1.setModel(new DefaultComboBoxModel(queryDevices()));
        jComboBox1.addItemListener(new ItemListener(){
	 		public void itemStateChanged(ItemEvent e){
		       	   // The selected item is trimmed so it matches the serial number passed to
		       	   // DeviceDao. An empty string skips the cycle change.
		       	   String serialno = jComboBox1.getSelectedItem().toString().trim();
		           if(!StringUtils.isEmpty(serialno)){
		        	   setCycleModel(serialno);
		           }   
	        }
	    });

        // Initial four-entry cycle list, used until a device is selected. Index 0 (year) is
        // selected so setPeriod starts with the year layout.
        jComboBox3.setModel(new String[]{"message.year","message.month","message.day","message.hour"});
        jComboBox3.setSelectedIndex(0);
        // Every change of cycle swaps the visible range inputs and rebuilds the layout through
        // setPeriod.
        jComboBox3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                setPeriod();
            }
        });

        jLabel2.setText("message.cycle[:]");
        jLabel8.setText(":");
       // The array order is what lets viewAction map index 0..11 to months 1..12.
       String[] monthArr = new String[]{"message.january","message.february","message.march","message.april","message.may","message.june","message.july","message.august","message.september","message.october","message.november","message.december"};
       jComboBox4.setModel(monthArr);
       jComboBox5.setModel(monthArr);
        hourLabel.setText("message.hour");
        jLabel3.setIcon(new ImageIcon(Constants.DATE)); // NOI18N
        // Clicking the date icon opens a calendar popup bound to jTextField1. The popup is placed
        // relative to this panel's position plus the icon's position, offset by 30 px right and 10
        // px down.
        jLabel3.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e){
                MyCalendarPanel calendarPanel=new MyCalendarPanel(jTextField1);
                calendarPanel.setBounds(getX()+jLabel3.getX()+30,getY()+jLabel3.getY()+10,calendarPanel.getWidth(),calendarPanel.getHeight());
                calendarPanel.setVisible(true);
            }
        });
        // The field is read-only, so its text changes only through the calendar popup. It starts
        // at today's date.
        jTextField1.setEditable(false);
        jTextField1.setBackground(I18NListener.bgColor);
        jTextField1.setText(DateUtils.getNowDate());
        // Clicking the field itself opens the same popup as clicking its icon.
        jTextField1.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e){
                MyCalendarPanel calendarPanel=new MyCalendarPanel(jTextField1);
                calendarPanel.setBounds(getX()+jLabel3.getX()+30,getY()+jLabel3.getY()+10,calendarPanel.getWidth(),calendarPanel.getHeight());
                calendarPanel.setVisible(true);
            }
        });
        jLabel4.setText("--");
        jLabel5.setIcon(new ImageIcon(Constants.DATE)); // NOI18N
        // The end-date icon and field (jLabel5, jTextField2) repeat the same calendar wiring for
        // the end of the day range.
        jLabel5.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent e){
                MyCalendarPanel calendarPanel=new MyCalendarPanel(jTextField2);
                calendarPanel.setBounds(getX()+jLabel5.getX()+30,getY()+jLabel5.getY()+10,calendarPanel.getWidth(),calendarPanel.getHeight());
                calendarPanel.setVisible(true);
            }
        });
        jTextField2.setEditable(false);
        jTextField2.setBackground(I18NListener.bgColor);
        jTextField2.setText(DateUtils.getNowDate());
        jTextField2.addMouseListener(new MouseAdapter(){
            public void mouseClicked(MouseEvent e){
                MyCalendarPanel calendarPanel=new MyCalendarPanel(jTextField2);
                calendarPanel.setBounds(getX()+jLabel5.getX()+30,getY()+jLabel5.getY()+10,calendarPanel.getWidth(),calendarPanel.getHeight());
                calendarPanel.setVisible(true);
            }
        });

      
        jButton3.setText("message.view");
        // The View button is the only trigger for loading data into the chart.
        jButton3.addActionListener(new ActionListener(){
		    public void actionPerformed(ActionEvent e){
		        viewAction();
		    }
		});
      
        try {
            dataset = new DefaultCategoryDataset();
            // Vertical bar chart with an empty title and category label, a "kWh" value axis, no
            // legend, tooltips on and URLs off. It is backed by the shared dataset, so later
            // changes to the dataset show up without rebuilding the chart.
            chart=ChartFactory.createBarChart("", "", "kWh", dataset, PlotOrientation.VERTICAL, false, true, false);
            chart.setBackgroundPaint(Constants.BG_COLOR);

            categoryPlot = chart.getCategoryPlot();
            categoryPlot.setBackgroundPaint(Constants.BG_COLOR);
            // The domain gridlines are switched on but painted in the background colour.
            categoryPlot.setDomainGridlinePaint(Constants.BG_COLOR);
            categoryPlot.setDomainGridlinesVisible(true);
            categoryPlot.setRangeGridlinePaint(Color.white);

            CategoryAxis categoryAxis = categoryPlot.getDomainAxis();
            categoryAxis.setLabelPaint(Color.white);
            categoryAxis.setTickLabelPaint(Color.white);
            // Category labels are rotated 45 degrees so long labels such as full dates can sit
            // side by side.
            categoryAxis.setCategoryLabelPositions(CategoryLabelPositions.DOWN_45);

            rangeAxis = categoryPlot.getRangeAxis();
            // The 10% upper margin applies only while the axis auto-ranges. After viewAction calls
            // setRange, the explicit range is used instead.
            rangeAxis.setUpperMargin(0.1);
            rangeAxis.setLabelPaint(Color.white);
            rangeAxis.setTickLabelPaint(Color.white);

            BarRenderer barRenderer=(BarRenderer)categoryPlot.getRenderer();
            barRenderer.setBaseItemLabelGenerator(new StandardCategoryItemLabelGenerator());
            barRenderer.setBaseItemLabelsVisible(true);
            // Each bar gets its value printed just above its top edge, anchored on the baseline
            // centre of the text.
            barRenderer.setBasePositiveItemLabelPosition(new ItemLabelPosition(ItemLabelAnchor.OUTSIDE12, TextAnchor.BASELINE_CENTER));

            barRenderer.setItemLabelsVisible(true);
            barRenderer.setPaint(new Color(232, 107, 30));
            // A minimum bar length of 0.02 keeps very small values visible as a sliver. The
            // maximum width of 7% of the axis stops a few categories from producing very wide
            // bars.
            barRenderer.setMinimumBarLength(0.02);
            barRenderer.setMaximumBarWidth(0.07);
            barRenderer.setItemLabelPaint(Color.white);

            ChartPanel chartPane=new ChartPanel(chart);
            // The chart panel goes into the scroll pane that every setPeriod layout places below
            // the filter row.
            jScrollPane1.setViewportView(chartPane);
        } catch (Exception ex) {
            System.err.println("history energy chart error");
        }
        // setPeriod gives jPanel3 its first layout. It runs after the scroll pane has its chart
        // and before jPanel3 is added, so the panel is complete when it is added.
        setPeriod();
        add(jPanel3, BorderLayout.CENTER);

        jPanel4.setBorder(BorderFactory.createEtchedBorder());
        // No action listener is attached to closeButton in this class.
        closeButton.setText("message.close");

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        // The close button sits at the right edge with a gap of at least 734 px before it and 12
        // px after it.
        jPanel4Layout.setHorizontalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING,jPanel4Layout.createSequentialGroup().addContainerGap(734, 32767).addPreferredGap(ComponentPlacement.RELATED).addComponent(closeButton).addGap(12, 12, 12)));
        jPanel4Layout.setVerticalGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(GroupLayout.Alignment.TRAILING,jPanel4Layout.createSequentialGroup().addContainerGap(-1, 32767).addGroup(jPanel4Layout.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(closeButton)).addContainerGap()));

        add(jPanel4, BorderLayout.PAGE_END);
    }//GEN-END:initComponents

    /**
     * Maps the selected cycle index to its range inputs. 0 (year) shows two year spinners. 1
     * (month) shows one year spinner and two month combos. 2 (day) shows two date fields with
     * calendar icons. 3 (hour) shows one date field, two hour spinners and the hour label. Each
     * branch replaces jPanel3's GroupLayout with a new one that lists only the shown controls,
     * with the chart scroll pane below at least 950 px wide and 447 px high. An index outside 0..3
     * leaves the panel as it was.
     */
    private void setPeriod(){
        if(jComboBox3.getSelectedIndex()==0){
            yearSpinner1.setVisible(true);
            yearSpinner2.setVisible(true);
            jComboBox4.setVisible(false);
            jComboBox5.setVisible(false);
            jTextField1.setVisible(false);
            jTextField2.setVisible(false);
            jLabel3.setVisible(false);
            jLabel5.setVisible(false);
            hourSpinner1.setVisible(false);
            hourSpinner2.setVisible(false);
            hourLabel.setVisible(false);

            // A new GroupLayout is built on every call because each cycle places a different set
            // of controls in the row.
            GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
            jPanel3.setLayout(jPanel3Layout);
            jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addContainerGap().addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, -1, 950, 32767).addGroup(jPanel3Layout.createSequentialGroup().addComponent(jLabel1).addPreferredGap(ComponentPlacement.RELATED).addComponent(jComboBox1, -2, 140, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(jLabel2).addPreferredGap(ComponentPlacement.RELATED).addComponent(jComboBox3, -2, 97, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(jLabel8).addPreferredGap(ComponentPlacement.RELATED).addComponent(yearSpinner1, -2, 69, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(jLabel4).addPreferredGap(ComponentPlacement.RELATED).addComponent(yearSpinner2, -2, 69, -2).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jButton3))).addContainerGap()));
            jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addContainerGap().addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jButton3).addComponent(yearSpinner2, -2, -1, -2).addComponent(jLabel4).addComponent(yearSpinner1, -2, -1, -2).addComponent(jLabel8).addComponent(jComboBox3, -2, -1, -2).addComponent(jLabel2).addComponent(jComboBox1, -2, -1, -2).addComponent(jLabel1)).addPreferredGap(ComponentPlacement.RELATED).addComponent(jScrollPane1, -1, 447, 32767).addContainerGap()));
        }else if(jComboBox3.getSelectedIndex()==1){
            yearSpinner1.setVisible(true);
            // The end-year spinner is hidden because viewAction uses the start year as the end
            // year in the month cycle.
            yearSpinner2.setVisible(false);
            jComboBox4.setVisible(true);
            jComboBox5.setVisible(true);
            jTextField1.setVisible(false);
            jTextField2.setVisible(false);
            jLabel3.setVisible(false);
            jLabel5.setVisible(false);
            hourSpinner1.setVisible(false);
            hourSpinner2.setVisible(false);
            hourLabel.setVisible(false);

            GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
            jPanel3.setLayout(jPanel3Layout);
            jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addContainerGap().addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, -1, 950, 32767).addGroup(jPanel3Layout.createSequentialGroup().addComponent(jLabel1).addPreferredGap(ComponentPlacement.RELATED).addComponent(jComboBox1, -2, 140, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(jLabel2).addPreferredGap(ComponentPlacement.RELATED).addComponent(jComboBox3, -2, 97, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(jLabel8).addPreferredGap(ComponentPlacement.RELATED).addComponent(yearSpinner1, -2, 69, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(jComboBox4, -2, 91, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(jLabel4).addPreferredGap(ComponentPlacement.RELATED).addComponent(jComboBox5, -2, 91, -2).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jButton3))).addContainerGap()));
            jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addContainerGap().addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jButton3).addComponent(jComboBox5, -2, -1, -2).addComponent(jLabel4).addComponent(jComboBox4, -2, -1, -2).addComponent(yearSpinner1, -2, -1, -2).addComponent(jLabel8).addComponent(jComboBox3, -2, -1, -2).addComponent(jLabel2).addComponent(jComboBox1, -2, -1, -2).addComponent(jLabel1)).addPreferredGap(ComponentPlacement.RELATED).addComponent(jScrollPane1, -1, 447, 32767).addContainerGap()));
        }else if(jComboBox3.getSelectedIndex()==2){
            yearSpinner1.setVisible(false);
            yearSpinner2.setVisible(false);
            jComboBox4.setVisible(false);
            jComboBox5.setVisible(false);
            jTextField1.setVisible(true);
            jTextField2.setVisible(true);
            jLabel3.setVisible(true);
            jLabel5.setVisible(true);
            hourSpinner1.setVisible(false);
            hourSpinner2.setVisible(false);
            hourLabel.setVisible(false);

            GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
            jPanel3.setLayout(jPanel3Layout);
            jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addContainerGap().addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, -1, 950, 32767).addGroup(jPanel3Layout.createSequentialGroup().addComponent(jLabel1).addPreferredGap(ComponentPlacement.RELATED).addComponent(jComboBox1, -2, 140, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(jLabel2).addPreferredGap(ComponentPlacement.RELATED).addComponent(jComboBox3, -2, 97, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(jLabel8).addPreferredGap(ComponentPlacement.RELATED).addComponent(jTextField1, -2, 104, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(jLabel3).addPreferredGap(ComponentPlacement.RELATED).addComponent(jLabel4).addPreferredGap(ComponentPlacement.RELATED).addComponent(jTextField2, -2, 104, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(jLabel5).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jButton3))).addContainerGap()));
            jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addContainerGap().addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(jTextField1, -2, -1, -2).addComponent(jLabel3).addComponent(jTextField2, -2, -1, -2).addComponent(jLabel5).addComponent(jButton3).addComponent(jLabel4).addComponent(jLabel8).addComponent(jComboBox3, -2, -1, -2).addComponent(jLabel2).addComponent(jComboBox1, -2, -1, -2).addComponent(jLabel1)).addPreferredGap(ComponentPlacement.RELATED).addComponent(jScrollPane1, -1, 447, 32767).addContainerGap()));

        }else if(jComboBox3.getSelectedIndex()==3){
            yearSpinner1.setVisible(false);
            yearSpinner2.setVisible(false);
            jComboBox4.setVisible(false);
            jComboBox5.setVisible(false);
            jTextField1.setVisible(true);
            // Only one date is shown in the hour cycle, because the hour range is queried within
            // that single day.
            jTextField2.setVisible(false);
            jLabel3.setVisible(true);
            jLabel5.setVisible(false);
            hourSpinner1.setVisible(true);
            hourSpinner2.setVisible(true);
            hourLabel.setVisible(true);

            GroupLayout jPanel3Layout = new GroupLayout(jPanel3);
            jPanel3.setLayout(jPanel3Layout);
            jPanel3Layout.setHorizontalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addContainerGap().addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jScrollPane1, -1, 950, 32767).addGroup(jPanel3Layout.createSequentialGroup().addComponent(jLabel1).addPreferredGap(ComponentPlacement.RELATED).addComponent(jComboBox1, -2, 140, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(jLabel2).addPreferredGap(ComponentPlacement.RELATED).addComponent(jComboBox3, -2, 97, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(jLabel8).addPreferredGap(ComponentPlacement.RELATED).addComponent(jTextField1, -2, 104, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(jLabel3).addPreferredGap(ComponentPlacement.RELATED).addComponent(hourSpinner1, -2, 62, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(jLabel4).addPreferredGap(ComponentPlacement.RELATED).addComponent(hourSpinner2, -2, 62, -2).addPreferredGap(ComponentPlacement.RELATED).addComponent(hourLabel).addPreferredGap(ComponentPlacement.UNRELATED).addComponent(jButton3))).addContainerGap()));
            // The vertical group here leaves jButton3 out of the centred row. The button is placed
            // separately: 10 px from the top, then 463 px of gap below it.
            jPanel3Layout.setVerticalGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanel3Layout.createSequentialGroup().addContainerGap().addGroup(jPanel3Layout.createParallelGroup(GroupLayout.Alignment.CENTER).addComponent(hourLabel).addComponent(hourSpinner2, -2, -1, -2).addComponent(hourSpinner1, -2, -1, -2).addComponent(jLabel4).addComponent(jLabel3).addComponent(jTextField1, -2, -1, -2).addComponent(jComboBox3, -2, -1, -2).addComponent(jLabel8).addComponent(jLabel2).addComponent(jComboBox1, -2, -1, -2).addComponent(jLabel1)).addPreferredGap(ComponentPlacement.RELATED).addComponent(jScrollPane1, -1, 448, 32767).addContainerGap()).addGroup(GroupLayout.Alignment.CENTER,jPanel3Layout.createSequentialGroup().addGap(10, 10, 10).addComponent(jButton3).addGap(463, 463, 463)));

        }
    }                                    

    /**
     * Reads the device and the cycle, queries matching energy records, and rebuilds the chart.
     * Nothing happens when no device is listed. Every branch passes an empty processor key with
     * queryHistory set to true. Each branch adds every record as one bar in a single series named
     * after the cycle, and tracks the largest quantity to scale the axis.
     */
    public void viewAction(){
		if(jComboBox1.getSelectedItem()!=null){
			   String serialno = jComboBox1.getSelectedItem().toString().trim();
			   // The dataset is cleared before the query, so old bars disappear even when the new
			   // query returns nothing. DefaultCategoryDataset.addValue replaces the value of a
			   // category key that already exists, so two records with the same label give a
			   // single bar.
			   dataset.clear();
			   if(jComboBox3.getSelectedIndex()==0){ //year=0
					String processorKey="";
					int startyear = VolUtil.parseInt(yearSpinner1.getValue().toString());
					int endyear = VolUtil.parseInt(yearSpinner2.getValue().toString());
					boolean queryHistory = true;
					double maxValue=0.0d;
					List<EnergyBean> energyList=energyComputer.queryYearwithoutPrice(processorKey,serialno, startyear,endyear, queryHistory);
					for(int i=0;i<energyList.size();i++){
						double quantity=energyList.get(i).getQuantity();
						if(maxValue<quantity){
							maxValue=quantity;
						}
						// Each bar is labelled with its year number.
						dataset.addValue(quantity, bd.getString("message.year"),energyList.get(i).getYear()+"");
					}
					// An empty list, or quantities that are all zero or below, gives a maximum of
					// 100, so the axis runs from 0 to 135 rather than collapsing.
					if(maxValue<=0.0d){
						maxValue=100.0d;
					}
					// The axis top is 35% above the tallest bar, which leaves room for the value
					// labels. For example, a maximum of 20 kWh gives a range of 0 to 27.
					rangeAxis.setRange(0.0,maxValue+maxValue*0.35);
					
				}else if(jComboBox3.getSelectedIndex()==1){ //month=1
					String processorKey="";
					int startyear = VolUtil.parseInt(yearSpinner1.getValue().toString());
					// The month query never crosses a year: the start and end year are both the
					// year spinner's value.
					int endyear = startyear;
					// Month numbers are 1-based; for example, selecting March (index 2) gives 3.
					int startmonth =jComboBox4.getSelectedIndex()+1;
					int endmonth = jComboBox5.getSelectedIndex()+1;
					boolean queryHistory = true;
					double maxValue=0.0d;
					List<EnergyBean> energyList=energyComputer.queryMonthwithoutPrice(processorKey,serialno, startyear,startmonth,endyear,endmonth, queryHistory);
					for(int i=0;i<energyList.size();i++){
						double quantity=energyList.get(i).getQuantity();
						if(maxValue<quantity){
							maxValue=quantity;
						}
						// Each bar is labelled with the record's year-month value.
						dataset.addValue(quantity, bd.getString("message.month"),energyList.get(i).getYearmonth()+"");
					}
					if(maxValue<=0.0d){
						maxValue=100.0d;
					}
					rangeAxis.setRange(0.0,maxValue+maxValue*0.35);
				}	
			   else if(jComboBox3.getSelectedIndex()==2){ //day=2
					String processorKey="";
					String startDate = jTextField1.getText().trim();
					String endDate = jTextField2.getText().trim();
					// Both dates are parsed with the globally configured date format.
					DateFormat format = new SimpleDateFormat(GlobalVariables.globalConfig.getDateFormat());
					// Each date defaults to the current time. Both parses share one try block, so
					// if the start date fails to parse, the end date is not parsed either and both
					// stay at now. If only the end date fails, the range runs from the start date
					// to now.
					Date fromDate = new Date();
					Date toDate = new Date();
					try {
						fromDate = format.parse(startDate);
						toDate = format.parse(endDate);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					Calendar startdate = Calendar.getInstance();
					startdate.setTime(fromDate);
					Calendar enddate = Calendar.getInstance();
					enddate.setTime(toDate);
					boolean queryHistory = true;
					double maxValue=0.0d;
					List<EnergyBean> energyList=energyComputer.queryDaywithoutPrice(processorKey,serialno, startdate,enddate, queryHistory);
					for(int i=0;i<energyList.size();i++){
						double quantity=energyList.get(i).getQuantity();
						if(maxValue<quantity){
							maxValue=quantity;
						}
						// Each bar is labelled with the record's date, formatted by
						// DateUtils.getFormatDate.
						dataset.addValue(quantity, bd.getString("message.day"),DateUtils.getFormatDate(energyList.get(i).getTrandate().getTime()));
					}
					if(maxValue<=0.0d){
						maxValue=100.0d;
					}
					rangeAxis.setRange(0.0,maxValue+maxValue*0.35);
				}
			   else if(jComboBox3.getSelectedIndex()==3){ //hour=3
					String processorKey="";
					String startDate = jTextField1.getText().trim();
					DateFormat format = new SimpleDateFormat(GlobalVariables.globalConfig.getDateFormat());
					Date fromDate = new Date();
					Date toDate = new Date();
					try {
						// If the date fails to parse, the current time is kept and the hours are
						// read on today's date.
						fromDate = format.parse(startDate);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
					Calendar startdate = Calendar.getInstance();
					startdate.setTime(fromDate);
					Calendar enddate = Calendar.getInstance();
					enddate.setTime(toDate);
					// The start and end hours come straight from the spinners, so each lies in
					// 0..23.
					int starthour = VolUtil.parseInt(hourSpinner1.getValue().toString());
					int endhour = VolUtil.parseInt(hourSpinner2.getValue().toString());
					boolean queryHistory = true;
					double maxValue=0.0d;
					// the hour range is queried within the single selected day
					List<EnergyBean> energyList=energyComputer.queryHourwithoutPrice(processorKey,serialno, startdate,starthour,(Calendar)startdate.clone(),endhour, queryHistory);
					for(int i=0;i<energyList.size();i++){
						double quantity=energyList.get(i).getQuantity();
						if(maxValue<quantity){
							maxValue=quantity;
						}
						// Each bar is labelled with the record's hour number.
						dataset.addValue(quantity, bd.getString("message.hour"),energyList.get(i).getHour()+"");
					}
					if(maxValue<=0.0d){
						maxValue=100.0d;
					}
					rangeAxis.setRange(0.0,maxValue+maxValue*0.35);				   
			   }
			}
	   }

	/**
	 * Builds the device list from two DeviceDao queries. Both use "P18" and "P1834K"; the third
	 * code is "P1812K" in one and "P1815K" in the other. The results are merged, and duplicates
	 * are dropped through a HashSet. The array order therefore follows the set's iteration order,
	 * not query order or sorted order. An empty result gives an empty array, and viewAction then
	 * finds no selected device and does nothing.
	 */
	public String[] queryDevices() {
		List<String> devicelist0 = dao.querySerialnoAll("P18",
				"P1834K", "P1812K");
		List<String> devicelist1 = dao.querySerialnoAll("P18",
				"P1834K", "P1815K");
		ArrayList<String> list = new ArrayList<String>();
		list.addAll(devicelist0);
		list.addAll(devicelist1);
		ArrayList<String> devicelist = new ArrayList<String>(new HashSet(list));
		String[] devices = new String[devicelist.size()];
		for (int i = 0; i < devicelist.size(); i++) {
			devices[i] = devicelist.get(i);
		}

		return devices;
	}

    
}
