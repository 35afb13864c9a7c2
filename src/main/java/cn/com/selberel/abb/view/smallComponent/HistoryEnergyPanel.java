/*
 * Declares a JPanel subclass whose constructor throws java.lang.Error right after JPanel's
 * constructor runs, so no instance can be obtained. Every other method has a single statement that
 * throws Error as well, and none of them calls another or touches the declared fields. Code that
 * constructs this panel must be ready for an Error rather than an Exception.
 */
package cn.com.selberel.abb.view.smallComponent;

import cn.com.selberel.solar.dao.DeviceDao;
import cn.com.selberel.solar.data.bean.EnergyBean;
import cn.com.selberel.solar.data.bean.MonthEnergy;
import cn.com.selberel.solar.data.bean.YearEnergy;
import cn.com.selberel.solar.view.HistoryEnergyChart;
import cn.com.selberel.solar.view.component.AAButton;
import cn.com.selberel.solar.view.component.AACheckBox;
import cn.com.selberel.solar.view.component.AAComboBox;
import cn.com.selberel.solar.view.component.AADefaultTableModel;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.AATabbedPane;
import cn.com.selberel.solar.view.component.GridBagTable;
import cn.com.selberel.solar.webservice.WebServices;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;

public class HistoryEnergyPanel extends JPanel {
        private static final long serialVersionUID = 7150098148061598284L;
        private HistoryEnergyChart chartPanel;
        private JPanel dataPanel;
        private AAButton jButton1;
        private AAButton jButton2;
        private AAButton jButton3;
        private AACheckBox excelCheckBox;// 导出excel
        private AAButton jButton8;
        @SuppressWarnings("unused")
        private JComboBox jComboBox1;
        private AAComboBox jComboBox3;
        private AAComboBox jComboBox4;
        private AAComboBox jComboBox5;
        private AALabel jLabel1;
        private AALabel jLabel2;
        private AALabel jLabel3;
        private AALabel jLabel4;
        private AALabel jLabel5;
        private AALabel hourLabel;
        @SuppressWarnings("unused")
        private AALabel jLabel8;
        private AALabel totalQuantityV;// 总电量
        private AALabel totalQuantityU;
        private AALabel totalAmountLabel;// 总金额
        private AALabel totalAmountV;
        private AALabel totalQuantityLabel;// 总电量
        private JPanel jPanel3;
        private JPanel jPanel4;
        private JScrollPane jScrollPane1;
        private JSpinner yearSpinner1;
        @SuppressWarnings("unused")
        private JSpinner yearSpinner2;
        @SuppressWarnings("unused")
        private JSpinner hourSpinner1;
        private JSpinner hourSpinner2;
        private GridBagTable jTable1;
        private JTextField jTextField1;
        private JTextField jTextField2;
        private AATabbedPane mainTabbedPane;
        private WebServices energyComputer;
        private DeviceDao deviceDao;
        private JFileChooser fDialog;
        private AADefaultTableModel tableModel;
        private List<YearEnergy> yearEnergyList;
        private List<MonthEnergy> monthEnergyList;
        private List<EnergyBean> dayEnergyList;
        private List<EnergyBean> hourEnergyList;
        @SuppressWarnings("unused")
        private List<EnergyBean> energyBean;
        private int MAX_SIZE;
        private int MAX_COLUMN;
        @SuppressWarnings("unused")
        private String[] yearTitle;
        @SuppressWarnings("unused")
        private String[] yearWithoutPriceTitle;
        @SuppressWarnings("unused")
        private String[] monthTitle;
        @SuppressWarnings("unused")
        private String[] monthWithoutPriceTitle;
        @SuppressWarnings("unused")
        private String[] dayTitle;
        @SuppressWarnings("unused")
        private String[] dayWithoutPriceTitle;
        @SuppressWarnings("unused")
        private String[] hourTitle;
        @SuppressWarnings("unused")
        private String[] hourWithoutPriceTitle;

        public HistoryEnergyPanel() {
                super();
                // Error is not a subclass of Exception, so a catch (Exception e) around new
                // HistoryEnergyPanel() lets it pass through to the thread's uncaught-exception
                // handling.
                throw new Error("Unresolved compilation problems: \n\tReturn type for the method is missing\n\tConstructor call must be the first statement in a constructor\n\tThe method setTitle(String) is undefined for the type HistoryEnergyPanel\n\tThe method setLocationRelativeTo(null) is undefined for the type HistoryEnergyPanel\n\tThe method setDefaultCloseOperation(int) is undefined for the type HistoryEnergyPanel\n\tThe method dispose() is undefined for the type new ActionListener(){}\n\tThe method dispose() is undefined for the type new ActionListener(){}\n\tThe method getContentPane() is undefined for the type HistoryEnergyPanel\n\tThe method pack() is undefined for the type HistoryEnergyPanel\n\tbd cannot be resolved\n\tbd cannot be resolved\n\tbd cannot be resolved\n\tbd cannot be resolved\n\tbd cannot be resolved\n\tbd cannot be resolved\n\tSyntax error on token \"}\", delete this token\n");
        }

        private void setCycleModel(String cycle) {
                throw new Error("Unresolved compilation problem: \n");
        }

        private void initComponents() {
                throw new Error("Unresolved compilation problems: \n\tThe method setDefaultCloseOperation(int) is undefined for the type HistoryEnergyPanel\n\tThe method dispose() is undefined for the type new ActionListener(){}\n\tThe method dispose() is undefined for the type new ActionListener(){}\n\tThe method getContentPane() is undefined for the type HistoryEnergyPanel\n\tThe method pack() is undefined for the type HistoryEnergyPanel\n");
        }

        private void setTotalValues() {
                throw new Error("Unresolved compilation problem: \n");
        }

        private void setYearTotalValues() {
                throw new Error("Unresolved compilation problem: \n");
        }

        private void setMonthTotalValues() {
                throw new Error("Unresolved compilation problem: \n");
        }

        private void setDayTotalValues() {
                throw new Error("Unresolved compilation problem: \n");
        }

        private void setHourTotalValues() {
                throw new Error("Unresolved compilation problem: \n");
        }

        /**
         * Declares throws Exception but throws Error, which a caller's catch (Exception) block
         * does not handle. The same holds for queryMonthEnergy, queryDayEnergy and
         * queryHourEnergy.
         */
        private void queryYearEnergy(String deviceName, String cycle, int startYear, int endYear) throws Exception {
                throw new Error("Unresolved compilation problem: \n");
        }

        private void queryMonthEnergy(String deviceName, String cycle, int startYear, int endYear, int startMonth, int endMonth) throws Exception {
                throw new Error("Unresolved compilation problem: \n");
        }

        private void queryDayEnergy(String deviceName, String cycle, Calendar startDate, Calendar endDate) throws Exception {
                throw new Error("Unresolved compilation problem: \n");
        }

        private void queryHourEnergy(String deviceName, String cycle, Calendar startDate, int startHour, Calendar endDate, int endHour) throws Exception {
                throw new Error("Unresolved compilation problem: \n");
        }

        /**
         * Public methods such as this one throw Error on every call and change no state before
         * doing so.
         */
        public void queryHistoryEnergy() {
                throw new Error("Unresolved compilation problem: \n");
        }

        public void setTableFormate() {
                throw new Error("Unresolved compilation problem: \n");
        }

        public String[] queryDevices() {
                throw new Error("Unresolved compilation problem: \n");
        }

        public void deleteEnergys() {
                throw new Error("Unresolved compilation problem: \n");
        }

        /**
         * Throws Error instead of returning, so no int result is ever produced for a caller to
         * compare.
         */
        public int getSaveDialog() {
                throw new Error("Unresolved compilation problem: \n");
        }

        public void saveAs() {
                throw new Error("Unresolved compilation problem: \n");
        }

        public void createPdf(String path) {
                throw new Error("Unresolved compilation problems: \n\tbd cannot be resolved\n\tbd cannot be resolved\n");
        }

        /**
         * Throws Error before using the given File, so no file is read or written here.
         */
        public void createExcel(File file) {
                throw new Error("Unresolved compilation problems: \n\tbd cannot be resolved\n\tbd cannot be resolved\n\tbd cannot be resolved\n\tbd cannot be resolved\n");
        }

        private void setPeriod1() {
                throw new Error("Unresolved compilation problem: \n");
        }

}
