/*
 * Builds the Swing controls of parameter pages from item lists, filling each shown value from a
 * data object through '{field.method}' templates. Label grids are split into two or four columns.
 * Radio rows, number spinners, an LCD combo and enable/disable spinner panels each get an apply
 * button that change listeners arm and that, on click, checks login and sends the setting through
 * ParameterActionHandler or the current processor. Spinners are registered under a
 * command-and-index key that also names their apply button. The static spinnerValueList names a
 * base control whose changes are copied to linked spinners and whose apply sends the whole group.
 */
package cn.com.selberel.abb.util;

import cn.com.selberel.solar.console.SolarPowerTray;
import cn.com.selberel.solar.constants.Constants;
import cn.com.selberel.solar.data.bean.ABBRefreshBaseInfo;
import cn.com.selberel.solar.data.bean.AutoLabelItem;
import cn.com.selberel.solar.data.bean.AutoRadioItem;
import cn.com.selberel.solar.data.bean.AutoSpinnerItem;
import cn.com.selberel.solar.data.bean.CommandParameterMap;
import cn.com.selberel.solar.data.bean.ConfigData;
import cn.com.selberel.solar.data.bean.ControlRelation;
import cn.com.selberel.solar.data.bean.EnableSpinnerItem;
import cn.com.selberel.solar.data.bean.EnableSpinnerParameter;
import cn.com.selberel.solar.handler.ParameterActionHandler;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.util.PageUtils;
import cn.com.selberel.solar.util.VolUtil;
import cn.com.selberel.solar.view.LoginJDialog;
import cn.com.selberel.solar.view.component.AAButton;
import cn.com.selberel.solar.view.component.AAComboBox;
import cn.com.selberel.solar.view.component.AALabel;
import cn.com.selberel.solar.view.component.AARadioButton;
import cn.com.selberel.solar.view.component.ComponentFactory;
import cn.com.selberel.solar.view.component.DisplayMessage;
import cn.com.selberel.solar.view.component.I18NListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.LayoutStyle;
import javax.swing.SpinnerNumberModel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Every member is static. The three fields are shared by every page built through this class, so
 * relation syncing on one page works on the same group as on any other page.
 */
public class ABBPageUtil {
    /**
     * Name-to-spinner map, replaced from ParameterActionHandler.spinner() on every relation sync
     * rather than filled here. Its keys are the command-and-index names that the spinner layouts
     * register, which are also the names of their apply buttons.
     */
    private static Map<String, JSpinner> spinner = null;
    /**
     * Recorded value per spinner name, also taken from ParameterActionHandler on each sync. The
     * relation sync compares and rewrites these recorded entries, not the live spinner values, to
     * decide which linked spinners follow the base control.
     */
    private static Map<String, Double> spinnerValue = null;
    /**
     * Ordered control names of the one relation group in use: index 0 is the base control and the
     * remaining entries follow it. While this is null, the relation sync returns at once and every
     * apply button sends only its own spinner.
     */
    private static List<String> spinnerValueList = null;

    /**
     * 使用反射获得 方法返回值
     *
     * @param str 含 {字段名.方法名} 的文本
     * @param ob  被反射获取数据的 对象
     * @return 方法返回值的字符串, 未匹配时返回原文本
     */
    public static String getResultByName(String str, Object ob) {

        // Scans for '{' starting at indexend and splits each brace pair at its first '.' into a
        // field name and a method name. On a hit the whole text, not just the placeholder, is
        // replaced by the method's result, and scanning restarts at 0 so that braces inside that
        // result are resolved too. Example: '{data.getPower}', where field data's getPower()
        // returns 12.5, yields '12.5'.
        int index = 0;
        int indexend = 0;

        // Texts of three characters or fewer are returned unchanged, since no usable
        // '{field.method}' placeholder fits in them.
        while ((index = str.indexOf("{", indexend)) >= 0 && str.length() > 3) {

            // Searching from index + 1 finds the first '}' after this '{', so braces are not
            // paired by nesting.
            indexend = str.indexOf("}", index + 1);
            if (indexend > index) {
                String startstr = str.substring(index, indexend + 1);

                String classmtd = startstr.substring(1, startstr.length() - 1);

                // Only the first dot splits the placeholder, so '{data.a.b}' looks for a method
                // literally named 'a.b'; no Java method has such a name, and the text stays as it
                // is.
                int classindex = classmtd.indexOf(".");

                // A dot at position 0 leaves no field name, so this placeholder is skipped and the
                // next search starts after its '}'.
                if (classindex > 0) {
                    String classname = classmtd.substring(0, classindex);
                    String method = classmtd.substring(classindex + 1);
                    try {
                        Class<?> class1 = ob.getClass();
                        // getDeclaredFields lists only fields declared on the object's own class,
                        // of any visibility. A field inherited from a superclass is therefore not
                        // found, and the text stays unchanged.
                        for (Field field : class1.getDeclaredFields()) {
                            String name = field.getName();
                            if (name.equals(classname)) {
                                // Private and protected fields must be made accessible before
                                // field.get can read them.
                                if (!field.isAccessible()) {
                                    field.setAccessible(true);
                                }
                                Object catgory = field.get(ob);
                                Class<?> class2 = catgory.getClass();
                                // getMethods lists public methods, inherited ones included. The
                                // first whose name matches is invoked with no arguments, so a
                                // method that needs parameters makes invoke throw, and that
                                // exception is printed by the catch below.
                                for (Method mt : class2.getMethods()) {
                                    String mtname = mt.getName();
                                    if (mtname.equals(method)) {
                                        Object result = mt.invoke(catgory);
                                        // A null result becomes the empty string rather than the
                                        // text 'null'.
                                        if (result == null) {
                                            result = "";
                                        }
                                        str = result.toString();
                                        // Scanning starts again from the beginning of the replaced
                                        // text.
                                        indexend = 0;
                                        break;
                                    }
                                }
                                // Field names are unique within one class, so the field loop ends
                                // here whether or not a method matched.
                                break;
                            }
                        }

                    } catch (Exception e) {
                        // Reflection failures, and a null field value whose getClass throws, are
                        // printed and swallowed. The scan then continues past this placeholder
                        // with the text as it was.
                        e.printStackTrace();
                    }

                }
            }
        }

        return str;
    }

    /**
     * 两列布局, 未绑定事件
     *
     * @param al     JLable 及 文本
     * @param jpanel JPanel
     * @param object data object
     */
    public static void setTwoColumnLayout(List<AutoLabelItem> al, JPanel jpanel, Object object) {
        // The left half goes to CENTER and the right half to EAST of this BorderLayout, so any
        // extra width goes to the left half.
        jpanel.setLayout(new BorderLayout());
        // The left half gets the larger share: 5 items give splitIndex 3, so items 0 to 2 go left
        // and 3 to 4 go right; 4 items give 2 and 2; an empty list gives 0 and both halves stay
        // empty. The starting value 2 is always overwritten.
        int splitIndex = 2;
        if (al.size() % 2 == 0) {
            splitIndex = al.size() / 2;
        } else {
            splitIndex = (al.size() / 2) + 1;
        }

        JPanel leftJpanel = new JPanel();
        JPanel rightJpanel = new JPanel();

        //左边面板布局
        GroupLayout layout1 = new GroupLayout(leftJpanel);
        leftJpanel.setLayout(layout1);
        layout1.setAutoCreateGaps(true);
        layout1.setAutoCreateContainerGaps(true);
        // Columns are three parallel groups (caption, value, unit) placed side by side, so all
        // captions share one width and all values another. The rows are built separately in the
        // vertical group.
        GroupLayout.SequentialGroup hGroup1 = layout1.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup1 = layout1.createSequentialGroup();

        GroupLayout.ParallelGroup pGroup11 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup12 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup13 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);

        for (int i = 0; i < splitIndex; i++) {
            AALabel caption = new AALabel();
            AALabel value = new AALabel();
            AALabel unit = new AALabel();

            caption.setText(al.get(i).getCaption());
            // Values go through PageUtils.getResultByName, not this class's reflection method, and
            // are read once; nothing in this method refreshes them later.
            value.setText(PageUtils.getResultByName(al.get(i).getValue(), object));
            unit.setText(al.get(i).getUnit());

            pGroup11.addComponent(caption);
            pGroup12.addComponent(value);
            pGroup13.addComponent(unit);

            // Each row aligns its three labels on their text baseline and is followed by a fixed
            // 15-pixel gap.
            vGroup1.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(caption)
                    .addComponent(value)
                    .addComponent(unit));
            vGroup1.addGap(15, 15, 15);
        }

        // 40 pixels of fixed space come before the captions and 20 after the units. The right half
        // mirrors this with 20 before and 40 after, which gives the pair wider outer margins than
        // the space between them.
        hGroup1.addGap(40, 40, 40);
        hGroup1.addGroup(pGroup11);
        hGroup1.addGroup(pGroup12);
        hGroup1.addGroup(pGroup13);
        hGroup1.addGap(20, 20, 20);

        // Each label sits in both a horizontal and a vertical group, which GroupLayout requires
        // before the panel can be laid out.
        layout1.setHorizontalGroup(hGroup1);
        layout1.setVerticalGroup(vGroup1);


        //右边面板布局
        GroupLayout layout2 = new GroupLayout(rightJpanel);
        rightJpanel.setLayout(layout2);
        layout2.setAutoCreateGaps(true);
        layout2.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup2 = layout2.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup2 = layout2.createSequentialGroup();

        GroupLayout.ParallelGroup pGroup21 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup22 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup23 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);

        // Starts where the left loop stopped, so each item appears exactly once across the two
        // halves.
        for (int i = splitIndex; i < al.size(); i++) {
            AALabel caption = new AALabel();
            AALabel value = new AALabel();
            AALabel unit = new AALabel();

            caption.setText(al.get(i).getCaption());
            value.setText(PageUtils.getResultByName(al.get(i).getValue(), object));
            unit.setText(al.get(i).getUnit());

            pGroup21.addComponent(caption);
            pGroup22.addComponent(value);
            pGroup23.addComponent(unit);

            vGroup2.addGroup(layout2.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(caption)
                    .addComponent(value)
                    .addComponent(unit));
            vGroup2.addGap(15, 15, 15);
        }

        // Mirrored margins: 20 pixels toward the left half, 40 pixels at the outer edge.
        hGroup2.addGap(20, 20, 20);
        hGroup2.addGroup(pGroup21);
        hGroup2.addGroup(pGroup22);
        hGroup2.addGroup(pGroup23);
        hGroup2.addGap(40, 40, 40);

        layout2.setHorizontalGroup(hGroup2);
        layout2.setVerticalGroup(vGroup2);

        //添加到主面板
        jpanel.add(leftJpanel, BorderLayout.CENTER);
        jpanel.add(rightJpanel, BorderLayout.EAST);

    }


    //四列布局, 按元素数量把列表分割成4段来读取
    public static void setFourColumnLayout(List<AutoSpinnerItem> al, JPanel panel, Object object, List<ABBRefreshBaseInfo> blist) {
        // Cuts the list into four consecutive runs, and the remainder size % 4 adds one extra item
        // to each of the first runs. Example: 10 items give i2 = 2 and i1 = 2, so the splits are
        // 3, 6, 8 and 10 and the columns hold 3, 3, 2 and 2 items. Each splitIndexN is the
        // exclusive end of column N, and splitIndex4 always equals the list size.
        int splitIndex1 = 1;
        int splitIndex2 = 1;
        int splitIndex3 = 1;
        int splitIndex4 = 1;
        int i1 = al.size() % 4;
        int i2 = al.size() / 4;
        if (i1 == 0) {
            // Remainder 0: equal runs, e.g. 8 items give splits 2, 4, 6 and 8.
            splitIndex1 = i2;
            splitIndex2 = splitIndex1 + i2;
            splitIndex3 = splitIndex2 + i2;
            splitIndex4 = splitIndex3 + i2;
        } else if (i1 == 1) {
            // Remainder 1: only the first column is longer, e.g. 5 items give splits 2, 3, 4 and
            // 5.
            splitIndex1 = i2 + 1;
            splitIndex2 = splitIndex1 + i2;
            splitIndex3 = splitIndex2 + i2;
            splitIndex4 = splitIndex3 + i2;
        } else if (i1 == 2) {
            // Remainder 2: the first two columns are longer, e.g. 6 items give splits 2, 4, 5 and
            // 6.
            splitIndex1 = i2 + 1;
            splitIndex2 = splitIndex1 + i2 + 1;
            splitIndex3 = splitIndex2 + i2;
            splitIndex4 = splitIndex3 + i2;
        } else {
            // Remainder 3: the first three columns are longer. With 3 items the splits are 1, 2, 3
            // and 3, so the fourth column stays empty.
            splitIndex1 = i2 + 1;
            splitIndex2 = splitIndex1 + i2 + 1;
            splitIndex3 = splitIndex2 + i2 + 1;
            splitIndex4 = splitIndex3 + i2;
        }

        JPanel leftJpanel1 = new JPanel();
        JPanel leftJpanel2 = new JPanel();
        JPanel rightJpanel1 = new JPanel();
        JPanel rightJpanel2 = new JPanel();

        // Only the four sub-panels are made white; the outer panel's background is left as the
        // caller set it.
        leftJpanel1.setBackground(Color.white);
        leftJpanel2.setBackground(Color.white);
        rightJpanel1.setBackground(Color.white);
        rightJpanel2.setBackground(Color.white);

        //panel1布局
        GroupLayout layout1 = new GroupLayout(leftJpanel1);
        leftJpanel1.setLayout(layout1);
        layout1.setAutoCreateGaps(true);
        layout1.setAutoCreateContainerGaps(true);
        // Unlike the two-column layout, each item is a small nested block: a caption above a
        // value-and-unit row. Captions therefore share no column width with values.
        GroupLayout.SequentialGroup hGroup1 = layout1.createSequentialGroup();
        GroupLayout.ParallelGroup pGroup1 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup vGroup1 = layout1.createSequentialGroup();

        for (int i = 0; i < splitIndex1; i++) {
            AALabel caption = new AALabel();
            AALabel value = new AALabel();
            AALabel unit = new AALabel();

            caption.setText(al.get(i).getCaption());
            // Uses this class's own reflection resolver, unlike the other layout methods, which
            // call PageUtils.
            value.setText(getResultByName(al.get(i).getValue(), object));
            unit.setText(al.get(i).getUnit());

            // Pairs each value label with its unresolved template and appends the pair to the
            // caller's blist, in column order from 1 to 4. The caller owns blist and must pass a
            // list that accepts add, and a second call on the same list appends a second set of
            // entries.
            blist.add(new ABBRefreshBaseInfo(value, al.get(i).getValue()));
            pGroup1.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout1.createSequentialGroup()
                            .addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(caption)
                                            .addGroup(layout1.createSequentialGroup()
                                                    .addComponent(value)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(unit)
                                            )
                            )
                    )
            );

            // Vertically, the value and unit sit on one baseline after a 5-pixel gap, with the
            // caption below them, so each block reads value first and caption second.
            vGroup1.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout1.createSequentialGroup()
                            .addGap(5, 5, 5)

                            .addGroup(layout1.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(value)
                                            .addComponent(unit)
                            )
                            .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(caption)
                    )
            );
        }

        hGroup1.addGroup(pGroup1);
        layout1.setHorizontalGroup(hGroup1);
        layout1.setVerticalGroup(vGroup1);

        //panel2布局
        GroupLayout layout2 = new GroupLayout(leftJpanel2);
        leftJpanel2.setLayout(layout2);
        layout2.setAutoCreateGaps(true);
        layout2.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup2 = layout2.createSequentialGroup();
        GroupLayout.ParallelGroup pGroup2 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);

        GroupLayout.SequentialGroup vGroup2 = layout2.createSequentialGroup();

        // Column 2 covers indices from splitIndex1 up to splitIndex2. When the two are equal, as
        // for a 1-item list, the loop runs zero times and this panel stays empty.
        for (int i = splitIndex1; i < splitIndex2; i++) {
            AALabel caption = new AALabel();
            AALabel value = new AALabel();
            AALabel unit = new AALabel();

            caption.setText(al.get(i).getCaption());
            value.setText(getResultByName(al.get(i).getValue(), object));
            unit.setText(al.get(i).getUnit());

            // Recorded right after column 1's entries, keeping blist in reading order.
            blist.add(new ABBRefreshBaseInfo(value, al.get(i).getValue()));

            pGroup2.addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout2.createSequentialGroup()
                            .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(caption)
                                            .addGroup(layout2.createSequentialGroup()
                                                    .addComponent(value)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)

                                                    .addComponent(unit))
                            )
                    )
            );

            vGroup2.addGroup(layout2.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout2.createSequentialGroup()

                            .addGap(5, 5, 5)
                            .addGroup(layout2.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(value)
                                            .addComponent(unit)
                            ).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(caption))
            );
        }

        hGroup2.addGroup(pGroup2);

        layout2.setHorizontalGroup(hGroup2);
        layout2.setVerticalGroup(vGroup2);


        //panel3布局
        GroupLayout layout3 = new GroupLayout(rightJpanel1);
        rightJpanel1.setLayout(layout3);
        layout3.setAutoCreateGaps(true);
        layout3.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup3 = layout3.createSequentialGroup();
        GroupLayout.ParallelGroup pGroup3 = layout3.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup vGroup3 = layout3.createSequentialGroup();

        // Column 3: with 10 items this loop covers indices 6 and 7.
        for (int i = splitIndex2; i < splitIndex3; i++) {
            AALabel caption = new AALabel();
            AALabel value = new AALabel();
            AALabel unit = new AALabel();

            caption.setText(al.get(i).getCaption());
            value.setText(getResultByName(al.get(i).getValue(), object));
            unit.setText(al.get(i).getUnit());

            blist.add(new ABBRefreshBaseInfo(value, al.get(i).getValue()));

            pGroup3.addGroup(layout3.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout3.createSequentialGroup()
                            .addGroup(layout3.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(caption)
                                            .addGroup(layout3.createSequentialGroup()
                                                    .addComponent(value)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(unit))
                            )
                    )
            );

            vGroup3.addGroup(layout3.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout3.createSequentialGroup()

                            .addGap(5, 5, 5)
                            .addGroup(layout3.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(value)
                                            .addComponent(unit)
                            ).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(caption))
            );
        }

        hGroup3.addGroup(pGroup3);

        layout3.setHorizontalGroup(hGroup3);
        layout3.setVerticalGroup(vGroup3);


        //panel4布局
        GroupLayout layout4 = new GroupLayout(rightJpanel2);
        rightJpanel2.setLayout(layout4);
        layout4.setAutoCreateGaps(true);
        layout4.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup4 = layout4.createSequentialGroup();
        GroupLayout.ParallelGroup pGroup4 = layout4.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.SequentialGroup vGroup4 = layout4.createSequentialGroup();

        // Column 4 ends at splitIndex4, which equals the list size, so the last items of the list
        // land here unless this run is empty.
        for (int i = splitIndex3; i < splitIndex4; i++) {
            AALabel caption = new AALabel();
            AALabel value = new AALabel();
            AALabel unit = new AALabel();

            caption.setText(al.get(i).getCaption());
            value.setText(getResultByName(al.get(i).getValue(), object));
            unit.setText(al.get(i).getUnit());

            blist.add(new ABBRefreshBaseInfo(value, al.get(i).getValue()));

            pGroup4.addGroup(layout4.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout4.createSequentialGroup()
                            .addGroup(layout4.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addComponent(caption)
                                            .addGroup(layout4.createSequentialGroup()
                                                    .addComponent(value)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                                    .addComponent(unit))
                            )
                    )
            );

            vGroup4.addGroup(layout4.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout4.createSequentialGroup()

                            .addGap(5, 5, 5)
                            .addGroup(layout4.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(value)
                                            .addComponent(unit)
                            ).addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                            .addComponent(caption))
            );
        }

        hGroup4.addGroup(pGroup4);

        layout4.setHorizontalGroup(hGroup4);
        layout4.setVerticalGroup(vGroup4);


        //添加到主面板
        GroupLayout layout = new GroupLayout(panel);
        panel.setLayout(layout);

        // The first three columns have PREFERRED_SIZE minimums, so they never shrink below their
        // content; the last has a DEFAULT_SIZE minimum. All four may grow to Short.MAX_VALUE and
        // share any extra width.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup()
                                        .addComponent(leftJpanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(leftJpanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(rightJpanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                                        .addComponent(rightJpanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        )
        );

        // Vertically all four panels sit in one parallel group, so they start at the top together
        // and may stretch to the outer panel's full height.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addComponent(leftJpanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(leftJpanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(rightJpanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(rightJpanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
    }

    /**
     * 单选设置布局, 绑定事件
     *
     * @param al     JRadio 及 文本
     * @param jpanel JPanel
     * @param object data object
     */
    public static void setRadioLayout(List<AutoRadioItem> al, JPanel jpanel, Object object) {
        // Same halving as the two-column label layout: an odd count puts the extra row in the left
        // half.
        jpanel.setLayout(new BorderLayout());
        int splitIndex = 2;
        if (al.size() % 2 == 0) {
            splitIndex = al.size() / 2;
        } else {
            splitIndex = (al.size() / 2) + 1;
        }

        JPanel leftJpanel = new JPanel();
        JPanel rightJpanel = new JPanel();

        //左边面板布局
        GroupLayout layout1 = new GroupLayout(leftJpanel);
        leftJpanel.setLayout(layout1);
        layout1.setAutoCreateGaps(true);
        layout1.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup1 = layout1.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup1 = layout1.createSequentialGroup();

        GroupLayout.ParallelGroup pGroup11 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup12 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup13 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup14 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);

        // Each row holds a caption, two radio buttons and an apply button. The radios are not put
        // in a ButtonGroup here, so the two action listeners below keep them mutually exclusive by
        // hand.
        for (int i = 0; i < splitIndex; i++) {
            AALabel caption = new AALabel();
            final AARadioButton valueLabel3 = new AARadioButton();
            final AARadioButton valueLabel4 = new AARadioButton();
            final AAButton button1 = new AAButton();
            // The item's enable flag only sets the starting state of apply; any radio click
            // enables it afterwards.
            button1.setEnabled(al.get(i).isEnable());

            caption.setText(al.get(i).getCaption());
            valueLabel3.setText(al.get(i).getRadioLabel1());
            valueLabel4.setText(al.get(i).getRadioLabel2());

            // A resolved value that VolUtil.parseBoolean reads as true selects the first radio and
            // anything else selects the second, so exactly one of the pair starts selected.
            boolean bState = VolUtil.parseBoolean(PageUtils.getResultByName(al.get(i).getValue(), object));
            if (bState) {
                valueLabel3.setSelected(true);
                valueLabel4.setSelected(false);
            } else {
                valueLabel3.setSelected(false);
                valueLabel4.setSelected(true);
            }
            // Clicking either radio forces its partner into the opposite state and arms apply,
            // even when the clicked radio was already selected.
            valueLabel3.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    valueLabel3.setSelected(true);
                    valueLabel4.setSelected(false);
                    button1.setEnabled(true);
                }
            });
            valueLabel4.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    valueLabel3.setSelected(false);
                    valueLabel4.setSelected(true);
                    button1.setEnabled(true);
                }
            });

            // The button's name carries the item's command name and is read back on click as the
            // command to execute, so it must be set before any click can happen.
            button1.setText("message.apply");
            button1.setName(al.get(i).getButtonName());
            button1.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    // Without a login the click only opens the login dialog and returns; nothing
                    // is sent afterwards, so the user has to press apply again.
                    if (!SolarPowerTray.isLogin) {
                        new LoginJDialog(new Frame(), true);
                        return;
                    }
                    //获得当前处理器,可以为null
                    AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
                    if (processor != null) {
                        // Disabled for the send. In the left half it stays disabled after both
                        // success and failure, and only a later radio click enables it again.
                        button1.setEnabled(false);

                        String cmd = button1.getName();
                        // 执行命令
                        boolean flag = ParameterActionHandler.executeCommandRadio(cmd, valueLabel3, valueLabel4, processor);
                        if (flag) {
                            DisplayMessage.showInfoDialog("message.setTrue");
                            button1.setEnabled(false);
                        } else {
                            DisplayMessage.showErrorDialog("message.setFalse");
                        }
                    }
                }
            });
            // Four parallel column groups keep captions, first radios, second radios and apply
            // buttons each aligned in one column.
            pGroup11.addComponent(caption);
            pGroup12.addComponent(valueLabel3);
            pGroup13.addComponent(valueLabel4);
            pGroup14.addComponent(button1);

            vGroup1.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(caption)
                    .addComponent(valueLabel3)
                    .addComponent(valueLabel4)
                    .addComponent(button1));
            // Rows are 8 pixels apart here, closer than the 15 pixels used for plain label rows.
            vGroup1.addGap(8, 8, 8);
        }

        hGroup1.addGap(40, 40, 40);
        hGroup1.addGroup(pGroup11);
        hGroup1.addGroup(pGroup12);
        hGroup1.addGroup(pGroup13);
        hGroup1.addGroup(pGroup14);
        hGroup1.addGap(20, 20, 20);

        layout1.setHorizontalGroup(hGroup1);
        layout1.setVerticalGroup(vGroup1);


        //右边面板布局
        GroupLayout layout2 = new GroupLayout(rightJpanel);
        rightJpanel.setLayout(layout2);
        layout2.setAutoCreateGaps(true);
        layout2.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup2 = layout2.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup2 = layout2.createSequentialGroup();

        GroupLayout.ParallelGroup pGroup21 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup22 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup23 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup24 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
        // Right-half rows from splitIndex to the end, built the same way as the left except for
        // the apply button's state after a send.
        for (int i = splitIndex; i < al.size(); i++) {
            final AALabel caption = new AALabel();
            final AARadioButton valueLabel3 = new AARadioButton();
            final AARadioButton valueLabel4 = new AARadioButton();
            final AAButton button1 = new AAButton();
            button1.setEnabled(al.get(i).isEnable());

            caption.setText(al.get(i).getCaption());
            valueLabel3.setText(al.get(i).getRadioLabel1());
            valueLabel4.setText(al.get(i).getRadioLabel2());

            boolean bState = VolUtil.parseBoolean(PageUtils.getResultByName(al.get(i).getValue(), object));
            if (bState) {
                valueLabel3.setSelected(true);
                valueLabel4.setSelected(false);
            } else {
                valueLabel3.setSelected(false);
                valueLabel4.setSelected(true);
            }
            valueLabel3.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    valueLabel3.setSelected(true);
                    valueLabel4.setSelected(false);
                    button1.setEnabled(true);
                }
            });
            valueLabel4.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    valueLabel3.setSelected(false);
                    valueLabel4.setSelected(true);
                    button1.setEnabled(true);
                }
            });

            button1.setText("message.apply");
            button1.setName(al.get(i).getButtonName());
            button1.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (!SolarPowerTray.isLogin) {
                        new LoginJDialog(new Frame(), true);
                        return;
                    }
                    //获得当前处理器,可以为null
                    AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
                    if (processor != null) {
                        // Disabled while the command runs; in the right half the button is enabled
                        // again after the result dialog, whichever result came back, so a failed
                        // setting can be retried at once.
                        button1.setEnabled(false);

                        String cmd = button1.getName();
                        // 执行命令
                        boolean flag = ParameterActionHandler.executeCommandRadio(cmd, valueLabel3, valueLabel4, processor);
                        if (flag) {
                            DisplayMessage.showInfoDialog("message.setTrue");
                        } else {
                            DisplayMessage.showErrorDialog("message.setFalse");
                        }

                        // 设置按钮再次可用
                        button1.setEnabled(true);
                    }
                }
            });

            pGroup21.addComponent(caption);
            pGroup22.addComponent(valueLabel3);
            pGroup23.addComponent(valueLabel4);
            pGroup24.addComponent(button1);

            vGroup2.addGroup(layout2.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(caption)
                    .addComponent(valueLabel3)
                    .addComponent(valueLabel4)
                    .addComponent(button1));
            vGroup2.addGap(8, 8, 8);
        }

        // Mirrored margins: 20 pixels toward the left half and 40 at the outer edge.
        hGroup2.addGap(20, 20, 20);
        hGroup2.addGroup(pGroup21);
        hGroup2.addGroup(pGroup22);
        hGroup2.addGroup(pGroup23);
        hGroup2.addGroup(pGroup24);
        hGroup2.addGap(40, 40, 40);

        layout2.setHorizontalGroup(hGroup2);
        layout2.setVerticalGroup(vGroup2);

        //添加到主面板
        jpanel.add(leftJpanel, BorderLayout.CENTER);
        jpanel.add(rightJpanel, BorderLayout.EAST);

    }


    /**
     * 多个微调输入框 设置布局, 设值绑定
     *
     * @param al     微调列表
     * @param jpanel JPanel
     * @param object data object
     */
    public static void setSpinnerLayout(List<AutoSpinnerItem> al, JPanel jpanel, Object object) {
        // Same halving as the two-column label layout: an odd count puts the extra spinner in the
        // left half.
        jpanel.setLayout(new BorderLayout());
        int splitIndex = 2;
        if (al.size() % 2 == 0) {
            splitIndex = al.size() / 2;
        } else {
            splitIndex = (al.size() / 2) + 1;
        }

        JPanel leftJpanel = new JPanel();
        JPanel rightJpanel = new JPanel();

        //左边面板布局
        GroupLayout layout1 = new GroupLayout(leftJpanel);
        leftJpanel.setLayout(layout1);
        layout1.setAutoCreateGaps(true);
        layout1.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup1 = layout1.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup1 = layout1.createSequentialGroup();

        GroupLayout.ParallelGroup pGroup11 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup12 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup13 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup14 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);
        for (int i = 0; i < splitIndex; i++) {
            AALabel caption = new AALabel();
            // Minimum, maximum and current value are templates resolved against object, while the
            // step is parsed straight from the item text. VolUtil.parseDouble turns each of them
            // into a double for the factory-made spinner.
            double minValue = VolUtil.parseDouble(PageUtils.getResultByName(al.get(i).getMinValue(), object));
            double maxValue = VolUtil.parseDouble(PageUtils.getResultByName(al.get(i).getMaxValue(), object));
            double stepSize = VolUtil.parseDouble(al.get(i).getStep());
            double value = VolUtil.parseDouble(PageUtils.getResultByName(al.get(i).getValue(), object));
            AALabel unit = new AALabel();

            final AAButton apply = new AAButton();
            apply.setEnabled(al.get(i).isEnable());

            //组建微调
            final JSpinner numberSpinner = ComponentFactory.createNumberSpinner(minValue, maxValue, stepSize, value);

            // Any value change, from the arrows or from committed typing, arms the apply button
            // even when the item started disabled.
            numberSpinner.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    apply.setEnabled(true);
                }
            });

            caption.setText(al.get(i).getCaption());
            unit.setText(al.get(i).getUnit());

            apply.setText("message.apply");
            apply.setName(al.get(i).getButtonName());
            apply.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    //检测是否登录
                    if (!SolarPowerTray.isLogin) {
                        new LoginJDialog(new Frame(), true);
                        return;
                    }
                    //获得当前处理器,可以为null
                    AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
                    if (processor != null) {
                        apply.setEnabled(false);
                        //获取命令
                        String cmd = apply.getName();
                        // 此处不执行命令
                        boolean flag = false;
                        Object obj = numberSpinner.getValue();
                        String v = obj.toString();
                        apply.setEnabled(true);
                    }
                }
            });
            pGroup11.addComponent(caption);
            // Spinners are held at exactly 60 pixels wide (minimum, preferred and maximum all 60),
            // so this column never stretches.
            pGroup12.addComponent(numberSpinner, 60, 60, 60);
            pGroup13.addComponent(unit);
            pGroup14.addComponent(apply);
            // One baseline-aligned row per item, followed by a 15-pixel gap.
            vGroup1.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(caption).addComponent(numberSpinner).addComponent(unit).addComponent(apply));
            vGroup1.addGap(15, 15, 15);
        }
        hGroup1.addGap(40, 40, 40);
        hGroup1.addGroup(pGroup11);
        hGroup1.addGroup(pGroup12);
        hGroup1.addGroup(pGroup13);
        hGroup1.addGroup(pGroup14);
        hGroup1.addGap(20, 20, 20);
        layout1.setHorizontalGroup(hGroup1);
        layout1.setVerticalGroup(vGroup1);


        //右边面板布局
        GroupLayout layout2 = new GroupLayout(rightJpanel);
        rightJpanel.setLayout(layout2);
        layout2.setAutoCreateGaps(true);
        layout2.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup2 = layout2.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup2 = layout2.createSequentialGroup();

        GroupLayout.ParallelGroup pGroup21 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup22 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup23 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup24 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
        // Right-half spinners from splitIndex to the end, built like the left ones.
        for (int i = splitIndex; i < al.size(); i++) {
            AALabel caption = new AALabel();
            double minValue = VolUtil.parseDouble(PageUtils.getResultByName(al.get(i).getMinValue(), object));
            double maxValue = VolUtil.parseDouble(PageUtils.getResultByName(al.get(i).getMaxValue(), object));
            double stepSize = VolUtil.parseDouble(al.get(i).getStep());
            double value = VolUtil.parseDouble(PageUtils.getResultByName(al.get(i).getValue(), object));
            AALabel unit = new AALabel();

            final AAButton apply = new AAButton();
            apply.setEnabled(al.get(i).isEnable());

            //组建微调
            final JSpinner numberSpinner = ComponentFactory.createNumberSpinner(minValue, maxValue, stepSize, value);
            numberSpinner.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    apply.setEnabled(true);
                }
            });

            caption.setText(al.get(i).getCaption());
            unit.setText(al.get(i).getUnit());

            apply.setText("message.apply");
            apply.setName(al.get(i).getButtonName());
            apply.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    if (!SolarPowerTray.isLogin) {
                        new LoginJDialog(new Frame(), true);
                        return;
                    }
                    //获得当前处理器,可以为null
                    AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
                    if (processor != null) {
                        apply.setEnabled(false);
                        String cmd = apply.getName();
                        // 此处不执行命令
                        boolean flag = false;
                        numberSpinner.getValue().toString();
                        apply.setEnabled(true);
                    }
                }
            });
            pGroup21.addComponent(caption);
            // Same fixed 60-pixel spinner width as in the left half.
            pGroup22.addComponent(numberSpinner, 60, 60, 60);
            pGroup23.addComponent(unit);
            pGroup24.addComponent(apply);
            vGroup2.addGroup(layout2.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(caption).addComponent(numberSpinner).addComponent(unit).addComponent(apply));
            vGroup2.addGap(15, 15, 15);

        }

        // Mirrored margins, as in the other two-half layouts.
        hGroup2.addGap(20, 20, 20);
        hGroup2.addGroup(pGroup21);
        hGroup2.addGroup(pGroup22);
        hGroup2.addGroup(pGroup23);
        hGroup2.addGroup(pGroup24);
        hGroup2.addGap(40, 40, 40);

        layout2.setHorizontalGroup(hGroup2);
        layout2.setVerticalGroup(vGroup2);

        //添加到主面板
        jpanel.add(leftJpanel, BorderLayout.CENTER);
        jpanel.add(rightJpanel, BorderLayout.EAST);

    }

    /**
     * 多个微调输入框 设置布局, 设值绑定, 普通设置时附加 LCD 设置项
     *
     * @param al     微调列表
     * @param jpanel JPanel
     * @param object data object
     */
    public static void setSpinnerLayout(List<AutoSpinnerItem> al, JPanel jpanel,
                                        Object object,
                                        CommandParameterMap paramap, List<ControlRelation> relaList,
                                        boolean bNotFactory) {
        // Two-half spinner page that also registers every spinner for parameter sending and
        // relation linking, and on normal settings pages adds an LCD sleep row.
        jpanel.setLayout(new BorderLayout());
        int splitIndex = 2;
        // On normal settings pages (bNotFactory) the left half takes the smaller share, because
        // the LCD row is appended to it after the loop: 7 items give 3 spinners plus the LCD row
        // on the left and 4 on the right. Factory pages give the left the larger share, 4 and 3.
        if (bNotFactory) {
            // 普通设置时分左右
            splitIndex = al.size() / 2;
        } else {
            if (al.size() % 2 == 0) {
                splitIndex = al.size() / 2;
            } else {
                splitIndex = (al.size() / 2) + 1;
            }
        }

        JPanel leftJpanel = new JPanel();
        JPanel rightJpanel = new JPanel();

        //左边面板布局
        GroupLayout layout1 = new GroupLayout(leftJpanel);
        leftJpanel.setLayout(layout1);
        layout1.setAutoCreateGaps(true);
        layout1.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup1 = layout1.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup1 = layout1.createSequentialGroup();

        GroupLayout.ParallelGroup pGroup11 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup12 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup13 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup14 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);
        for (int i = 0; i < splitIndex; i++) {
            AALabel caption = new AALabel();
            double minValue = VolUtil.parseDouble(PageUtils.getResultByName(al.get(i).getMinValue(), object));
            double maxValue = VolUtil.parseDouble(PageUtils.getResultByName(al.get(i).getMaxValue(), object));
            double stepSize = VolUtil.parseDouble(al.get(i).getStep());
            double value = VolUtil.parseDouble(PageUtils.getResultByName(al.get(i).getValue(), object));
            // Worked out further down from the step size and stored with the spinner in
            // CommandParameterMap.
            int nDecimal = 0;
            AALabel unit = new AALabel();

            final AAButton apply = new AAButton();
            apply.setEnabled(al.get(i).isEnable());

            //组建微调
            final JSpinner numberSpinner = ComponentFactory.createNumberSpinner(minValue, maxValue, stepSize, value);
            // Names are 'GEN' or 'FCT' plus the list index, so they are unique within one call.
            // The apply handler tests the 'FCT' prefix to demand a factory login before sending.
            if (bNotFactory) {
                numberSpinner.setName("GEN" + i);
            } else {
                numberSpinner.setName("FCT" + i);
            }
            //用于功率因数
            final boolean bFeeddinPowerFactor = al.get(i).getCaption().equals("message.feedinPowerFactor[:]");

            numberSpinner.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    // Arms apply first, then calls spinnerVlaueRelateAction, which copies a base
                    // control's new value to linked spinners and returns at once unless this
                    // button's name is the base name in spinnerValueList. For the power-factor
                    // spinner the apply state may be overridden at the end of this listener.
                    apply.setEnabled(true);
                    // 同步关联微调的值
                    spinnerVlaueRelateAction(apply);
                    // commitEdit moves any typed text into the model before the value is read; a
                    // parse failure is only printed, and the model's previous value is used.
                    if (bFeeddinPowerFactor) {
                        try {
                            // 提交编辑中的值
                            numberSpinner.commitEdit();
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        //获取当前值
                        double dval = VolUtil.parseDouble(numberSpinner.getValue().toString());
                        //获取当前处理器
                        AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
                        // 越过正负功率因数之间的无效区间
                        if (processor != null) {
                            // The protocol id picks the gap. P17, P175K, P17P1S1 and P1730K turn
                            // 0.89 into -0.9 and -0.89 into 0.9; P16 turns 0.79 into -0.8 and
                            // -0.79 into 0.8; any other id leaves the value alone. setValue fires
                            // this listener once more, but the new value matches no trigger, so
                            // the chain stops there.
                            String strProtocolId = processor.getProtocol().getProtocolID();
                            if (strProtocolId.equals("P17")
                                    || strProtocolId.equals("P175K")
                                    || strProtocolId.equals("P17P1S1")
                                    || strProtocolId.equals("P1730K")) {
                                if (dval == 0.89) {
                                    numberSpinner.setValue(-0.9);
                                } else if (dval == -0.89) {
                                    numberSpinner.setValue(0.9);
                                }
                            } else if (strProtocolId.equals("P16")) {
                                if (dval == 0.79) {
                                    numberSpinner.setValue(-0.8);
                                } else if (dval == -0.79) {
                                    numberSpinner.setValue(0.8);
                                }
                            }
                        } else {
                            // With no current processor, the P17 rule is applied.
                            if (dval == 0.89) {
                                numberSpinner.setValue(-0.9);
                            } else if (dval == -0.89) {
                                numberSpinner.setValue(0.9);
                            }
                        }

                        // For the power-factor spinner only, Constants.finalNum sets the final
                        // apply state: 0 leaves it enabled and any other value disables it,
                        // overriding the enable at the top of this listener.
                        if (Constants.finalNum == 0) {
                            apply.setEnabled(true);
                        } else {
                            apply.setEnabled(false);
                        }
                    }
                }

            });

            caption.setText(al.get(i).getCaption());
            unit.setText(al.get(i).getUnit());

            apply.setText("message.apply");
            // cmdandIndex combines the item's command and parameter index through VolUtil. It
            // becomes the apply button's name and the key for ControlRelation matching,
            // ParameterActionHandler registration and the base-control comparison on apply.
            String cmdandIndex = VolUtil.commandAndParaIndex(al.get(i).getCommand(), al.get(i).getParaindex());
            apply.setName(cmdandIndex);

            // Decimals follow the step: below 1 gives 1 decimal, exactly 0.01 gives 2, and
            // anything else gives 0. Example: step 0.1 gives 1, 0.01 gives 2, 0.001 still gives 1,
            // and 5 gives 0.
            if (stepSize < 1) {
                nDecimal = 1;
            } else {
                nDecimal = 0;
            }
            if (stepSize == 0.01) {
                nDecimal = 2;
            }

            // Registers the spinner and its decimal count under the item's command and parameter
            // index in the caller's map.
            paramap.setControl(al.get(i).getCommand(), al.get(i).getParaindex(), numberSpinner, nDecimal);

            // A null relaList skips linking. Keys match case-insensitively. A spinner whose key
            // equals a relation's related key becomes that relation's relation control; otherwise
            // one matching the main key becomes its main control. One spinner may be linked into
            // several relations.
            if (relaList != null) {
                for (ControlRelation relaItem : relaList) {
                    // 遍历相关 存在关联关系
                    if (relaItem.getRelacommandAndIndex().equalsIgnoreCase(cmdandIndex)) {
                        // 关联基准
                        relaItem.setRelationControl(numberSpinner);
                    } else if (relaItem.getCommandAndIndex().equalsIgnoreCase(cmdandIndex)) {
                        // 主控
                        relaItem.setMainControl(numberSpinner);
                    }
                }
            }

            // Registered under the same key that spinnerVlaueRelateAction later looks up through
            // ParameterActionHandler.spinner().
            ParameterActionHandler.setSpinner(cmdandIndex, numberSpinner);
            apply.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    //检测是否登录
                    if (!SolarPowerTray.isLogin) {
                        new LoginJDialog(new Frame(), true);
                        return;
                    }
                    //获得当前处理器,可以为null
                    AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
                    // With no current processor nothing is sent and apply keeps its state.
                    if (processor != null) {
                        // Disabled while sending and enabled again on every exit path below: parse
                        // failure, refused factory login, or after the result dialog.
                        apply.setEnabled(false);
                        //获取命令
                        String cmd = apply.getName();
                        boolean flag = false;
                        // 先提交编辑中的值
                        try {
                            // Commits typed text first; if it cannot be parsed, the error dialog
                            // is shown and nothing is sent.
                            numberSpinner.commitEdit();
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                            DisplayMessage.showErrorDialog("message.setFalse");
                            apply.setEnabled(true);
                            return;
                        }
                        // Factory spinners need a factory login. The static
                        // LoginJDialog.loginasFactory flag is raised only around the dialog, and
                        // the check right after the constructor relies on the dialog having closed
                        // by then. If SolarPowerTray.loginasFactory is still false, nothing is
                        // sent.
                        if (!SolarPowerTray.loginasFactory && numberSpinner.getName().startsWith("FCT")) {
                            LoginJDialog.loginasFactory = true;
                            //出现登录窗口
                            new LoginJDialog(new Frame(), true);
                            LoginJDialog.loginasFactory = false;
                            // 如果没有登录,就不执行动作
                            if (!SolarPowerTray.loginasFactory) {
                                apply.setEnabled(true);
                                return;
                            }
                        }
                        // When this spinner is the base control of the relation group,
                        // pollExecuteCommand receives the whole spinnerValueList so that every
                        // control in it is sent; otherwise executeCommand sends only this spinner
                        // under its own command name.
                        String relaControlName = getBaseControlName();
                        if (relaControlName != null && relaControlName.equals(cmdandIndex)) {
                            // 设 主控
                            flag = ParameterActionHandler.pollExecuteCommand(getSpinnerValueList());
                        } else {
                            // 普通控制
                            flag = ParameterActionHandler.executeCommand(cmd, numberSpinner);
                        }
                        // The result of the send picks the success or failure dialog; apply is
                        // enabled again either way.
                        if (flag) {
                            DisplayMessage.showInfoDialog("message.setTrue");
                        } else {
                            DisplayMessage.showErrorDialog("message.setFalse");
                        }
                        apply.setEnabled(true);
                    }
                }
            });
            pGroup11.addComponent(caption);
            pGroup12.addComponent(numberSpinner, 60, 60, 60);
            pGroup13.addComponent(unit);
            pGroup14.addComponent(apply);
            vGroup1.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(caption).addComponent(numberSpinner).addComponent(unit).addComponent(apply));
            vGroup1.addGap(10, 10, 10);
        }

        // The LCD row appears only on normal settings pages; it is appended to the left half below
        // the spinners and shares its four columns.
        if (bNotFactory) {
            AALabel caption = new AALabel();
            caption.setText("message.setLCD[:]");
            AALabel unit = new AALabel();
            unit.setText("message.seconds");

            // Created before the combo because the combo's listener arms it.
            final AAButton apply = new AAButton();
            // 下拉框事件中用到 button , 所以这里的 button申明要放前面

            final AAComboBox combo = new AAComboBox();
            // The combo index maps to a two-character code in both directions: 0 to '00', 1 to
            // '01', 2 to '02', 3 to '10', 4 to '20'. The loading branch below and the apply branch
            // must keep the same order as these labels.
            String[] arrayTest = {"None", "30", "60", "300", "600"};

            combo.setModel(arrayTest);
            combo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    apply.setEnabled(true);
                }
            });
            // The starting selection comes from the current processor's 'configdata' bean. With no
            // processor, or a stored code outside the five above, the combo keeps its default
            // selection.
            AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
            if (processor != null) {
                ConfigData data = (ConfigData) processor.getBeanBag().getBean("configdata");
                String time = data.getLcdSleepTime();
                if (time.equals("00")) {
                    combo.setSelectedIndex(0);
                } else if (time.equals("01")) {
                    combo.setSelectedIndex(1);
                } else if (time.equals("02")) {
                    combo.setSelectedIndex(2);
                } else if (time.equals("10")) {
                    combo.setSelectedIndex(3);
                } else if (time.equals("20")) {
                    combo.setSelectedIndex(4);
                }
            }
            apply.setText("message.apply");
            // Apply is disabled only after the stored selection has been set, so any listener call
            // caused by that first selection does not leave it armed; only a later user choice
            // enables it.
            apply.setEnabled(false);
            apply.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    //检测是否登录
                    if (!SolarPowerTray.isLogin) {
                        new LoginJDialog(new Frame(), true);
                        return;
                    }
                    //获得当前处理器,可以为null
                    AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
                    if (processor != null) {
                        apply.setEnabled(false);
                        // The index is turned into text and mapped back to a code; an index
                        // outside 0 to 4, such as -1 when nothing is selected, keeps the default
                        // '02'. Example: choosing the fourth entry, index 3, sends '10'.
                        String comboContent = combo.getSelectedIndex() + "";
                        String param = "02";
                        if (comboContent.equals("0")) {
                            param = "00";
                        } else if (comboContent.equals("1")) {
                            param = "01";
                        } else if (comboContent.equals("2")) {
                            param = "02";
                        } else if (comboContent.equals("3")) {
                            param = "10";
                        } else if (comboContent.equals("4")) {
                            param = "20";
                        }
                        //执行命令
                        boolean flag = processor.executeControl("setLCD", new String[]{param});
                        if (flag) {
                            DisplayMessage.showInfoDialog("message.setTrue");
                        } else {
                            DisplayMessage.showErrorDialog("message.setFalse");
                        }
                        apply.setEnabled(true);
                    }
                }
            });

            pGroup11.addComponent(caption);
            // The combo uses the same fixed 60-pixel width as the spinners above it.
            pGroup12.addComponent(combo, 60, 60, 60);
            pGroup13.addComponent(unit);
            pGroup14.addComponent(apply);
            vGroup1.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(caption).addComponent(combo).addComponent(unit).addComponent(apply));
            vGroup1.addGap(10, 10, 10);
        }

        // Left-half margins: 40 pixels outside, 20 toward the right half.
        hGroup1.addGap(40, 40, 40);
        hGroup1.addGroup(pGroup11);
        hGroup1.addGroup(pGroup12);
        hGroup1.addGroup(pGroup13);
        hGroup1.addGroup(pGroup14);
        hGroup1.addGap(20, 20, 20);
        layout1.setHorizontalGroup(hGroup1);
        layout1.setVerticalGroup(vGroup1);


        //右边面板布局
        GroupLayout layout2 = new GroupLayout(rightJpanel);
        rightJpanel.setLayout(layout2);
        layout2.setAutoCreateGaps(true);
        layout2.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup2 = layout2.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup2 = layout2.createSequentialGroup();

        GroupLayout.ParallelGroup pGroup21 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup22 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup23 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup24 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
        // Right-half spinners from splitIndex on. Their names continue the list index, e.g. 'GEN3'
        // after a left half holding indices 0 to 2.
        for (int i = splitIndex; i < al.size(); i++) {
            AALabel caption = new AALabel();
            double minValue = VolUtil.parseDouble(PageUtils.getResultByName(al.get(i).getMinValue(), object));
            double maxValue = VolUtil.parseDouble(PageUtils.getResultByName(al.get(i).getMaxValue(), object));
            double stepSize = VolUtil.parseDouble(al.get(i).getStep());
            double value = VolUtil.parseDouble(PageUtils.getResultByName(al.get(i).getValue(), object));
            int nDecimal = 0;
            AALabel unit = new AALabel();

            final AAButton apply = new AAButton();
            apply.setEnabled(al.get(i).isEnable());

            //组建微调
            final JSpinner numberSpinner = ComponentFactory.createNumberSpinner(minValue, maxValue, stepSize, value);
            if (bNotFactory) {
                numberSpinner.setName("GEN" + i);
            } else {
                numberSpinner.setName("FCT" + i);
            }
            // Same power-factor caption test as in the left half, kept in b for the listener.
            final boolean b = al.get(i).getCaption().equals("message.feedinPowerFactor[:]");
            numberSpinner.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    apply.setEnabled(true);
                    // This listener reads the processor once and reuses it for the gap rule.
                    // Relation syncing is skipped when the protocol's model name is '000'; with no
                    // processor the model name stays empty and syncing runs.
                    String modelName = "";
                    AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
                    if (processor != null) {
                        modelName = processor.getProtocol().getModelName();
                    }
                    if (!modelName.equals("000")) {
                        // 同步关联微调的值
                        spinnerVlaueRelateAction(apply);
                    }
                    if (b) {
                        try {
                            // 提交编辑中的值
                            numberSpinner.commitEdit();
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        //获取当前值
                        double dval = VolUtil.parseDouble(numberSpinner.getValue().toString());
                        // 越过正负功率因数之间的无效区间
                        if (processor != null) {
                            String strProtocolId = processor.getProtocol().getProtocolID();
                            if (strProtocolId.equals("P17")
                                    || strProtocolId.equals("P175K")
                                    || strProtocolId.equals("P17P1S1")
                                    || strProtocolId.equals("P1730K")) {
                                if (dval == 0.89) {
                                    numberSpinner.setValue(-0.9);
                                } else if (dval == -0.89) {
                                    numberSpinner.setValue(0.9);
                                }
                            } else if (strProtocolId.equals("P16")) {
                                if (dval == 0.79) {
                                    numberSpinner.setValue(-0.8);
                                } else if (dval == -0.79) {
                                    numberSpinner.setValue(0.8);
                                }
                            }
                        } else {
                            if (dval == 0.89) {
                                numberSpinner.setValue(-0.9);
                            } else if (dval == -0.89) {
                                numberSpinner.setValue(0.9);
                            }
                        }


                        // Constants.finalNum again decides the final apply state for the
                        // power-factor spinner: 0 enables it, anything else disables it.
                        if (Constants.finalNum == 0) {
                            apply.setEnabled(true);
                        } else {
                            apply.setEnabled(false);
                        }
                    }
                }
            });

            caption.setText(al.get(i).getCaption());
            unit.setText(al.get(i).getUnit());

            apply.setText("message.apply");
            // Same decimal rule as the left half; the result only affects what CommandParameterMap
            // stores with the spinner.
            if (stepSize < 1) {
                nDecimal = 1;
            } else {
                nDecimal = 0;
            }
            if (stepSize == 0.01) {
                nDecimal = 2;
            }

            // Built after the decimals here, which is harmless, since neither step uses the
            // other's result.
            String cmdandIndex = VolUtil.commandAndParaIndex(al.get(i).getCommand(), al.get(i).getParaindex());
            apply.setName(cmdandIndex);

            paramap.setControl(al.get(i).getCommand(), al.get(i).getParaindex(), numberSpinner, nDecimal);

            // Same relation linking as the left half: the related key takes priority over the main
            // key when both could match.
            if (relaList != null) {
                for (ControlRelation relaItem : relaList) {
                    // 遍历相关 存在关联关系
                    if (relaItem.getRelacommandAndIndex().equalsIgnoreCase(cmdandIndex)) {
                        // 关联基准
                        relaItem.setRelationControl(numberSpinner);
                    } else if (relaItem.getCommandAndIndex().equalsIgnoreCase(cmdandIndex)) {
                        // 主控
                        relaItem.setMainControl(numberSpinner);
                    }
                }
            }

            // Registration that lets the relation sync and the grouped send find this spinner by
            // its key.
            ParameterActionHandler.setSpinner(cmdandIndex, numberSpinner);
            apply.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    //检测是否登录
                    if (!SolarPowerTray.isLogin) {
                        new LoginJDialog(new Frame(), true);
                        return;
                    }
                    //获得当前处理器,可以为null
                    AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
                    if (processor != null) {
                        apply.setEnabled(false);
                        //获取命令
                        String cmd = apply.getName();
                        boolean flag = false;
                        // 先提交编辑中的值
                        try {
                            numberSpinner.commitEdit();
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                            DisplayMessage.showErrorDialog("message.setFalse");
                            apply.setEnabled(true);
                            return;
                        }
                        // Factory spinners again require a factory login through the dialog before
                        // anything is sent.
                        if (!SolarPowerTray.loginasFactory && numberSpinner.getName().startsWith("FCT")) {
                            LoginJDialog.loginasFactory = true;
                            //出现登录窗口
                            new LoginJDialog(new Frame(), true);
                            LoginJDialog.loginasFactory = false;
                            // 如果没有登录,就不执行动作
                            if (!SolarPowerTray.loginasFactory) {
                                apply.setEnabled(true);
                                return;
                            }
                        }
                        // Grouped send when this is the base control, otherwise a single send for
                        // this spinner.
                        String relaControlName = getBaseControlName();
                        if (relaControlName != null && relaControlName.equals(cmdandIndex)) {
                            // 设 主控
                            flag = ParameterActionHandler.pollExecuteCommand(getSpinnerValueList());
                        } else {
                            // 普通控制
                            flag = ParameterActionHandler.executeCommand(cmd, numberSpinner);
                        }
                        if (flag) {
                            DisplayMessage.showInfoDialog("message.setTrue");
                        } else {
                            DisplayMessage.showErrorDialog("message.setFalse");
                        }
                        apply.setEnabled(true);
                    }
                }
            });
            // Right-half columns with the same fixed 60-pixel spinner width.
            pGroup21.addComponent(caption);
            pGroup22.addComponent(numberSpinner, 60, 60, 60);
            pGroup23.addComponent(unit);
            pGroup24.addComponent(apply);
            vGroup2.addGroup(layout2.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(caption).addComponent(numberSpinner).addComponent(unit).addComponent(apply));
            vGroup2.addGap(10, 10, 10);

        }

        // Mirrored margins: 20 toward the left half, 40 at the outer edge.
        hGroup2.addGap(20, 20, 20);
        hGroup2.addGroup(pGroup21);
        hGroup2.addGroup(pGroup22);
        hGroup2.addGroup(pGroup23);
        hGroup2.addGroup(pGroup24);
        hGroup2.addGap(40, 40, 40);

        layout2.setHorizontalGroup(hGroup2);
        layout2.setVerticalGroup(vGroup2);

        //添加到主面板
        jpanel.add(leftJpanel, BorderLayout.CENTER);
        jpanel.add(rightJpanel, BorderLayout.EAST);

    }

    /**
     * 多个微调输入框 设置布局, 设值绑定
     *
     * @param al     微调列表
     * @param jpanel JPanel
     * @param object data object
     */
    public static void setSpinnerLayout(List<AutoSpinnerItem> al, JPanel jpanel,
                                        Object object,
                                        CommandParameterMap paramap, List<ControlRelation> relaList,
                                        boolean bNotFactory, boolean isShowLCD) {
        // Same split as the six-argument version; the LCD row again depends only on bNotFactory.
        jpanel.setLayout(new BorderLayout());
        int splitIndex = 2;
        if (bNotFactory) {
            // 普通设置时分左右
            splitIndex = al.size() / 2;
        } else {
            if (al.size() % 2 == 0) {
                splitIndex = al.size() / 2;
            } else {
                splitIndex = (al.size() / 2) + 1;
            }
        }

        JPanel leftJpanel = new JPanel();
        JPanel rightJpanel = new JPanel();

        //左边面板布局
        GroupLayout layout1 = new GroupLayout(leftJpanel);
        leftJpanel.setLayout(layout1);
        layout1.setAutoCreateGaps(true);
        layout1.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup1 = layout1.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup1 = layout1.createSequentialGroup();

        GroupLayout.ParallelGroup pGroup11 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup12 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup13 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup14 = layout1.createParallelGroup(GroupLayout.Alignment.LEADING);
        for (int i = 0; i < splitIndex; i++) {
            AALabel caption = new AALabel();
            double minValue = VolUtil.parseDouble(PageUtils.getResultByName(al.get(i).getMinValue(), object));
            double maxValue = VolUtil.parseDouble(PageUtils.getResultByName(al.get(i).getMaxValue(), object));
            double stepSize = VolUtil.parseDouble(al.get(i).getStep());
            double value = VolUtil.parseDouble(PageUtils.getResultByName(al.get(i).getValue(), object));
            int nDecimal = 0;
            AALabel unit = new AALabel();

            final AAButton apply = new AAButton();
            apply.setEnabled(al.get(i).isEnable());

            //组建微调
            final JSpinner numberSpinner = ComponentFactory.createNumberSpinner(minValue, maxValue, stepSize, value);
            // Every spinner is named 'GEN' plus its index, and this apply handler has no
            // factory-login step, so no extra login is requested on any page built here.
            numberSpinner.setName("GEN" + i);

            //用于功率因数
            final boolean bFeeddinPowerFactor = al.get(i).getCaption().equals("message.feedinPowerFactor[:]");

            numberSpinner.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    // Arms apply, then tries the relation sync, which acts only when this button's
                    // name is the base control's name.
                    apply.setEnabled(true);
                    // 同步关联微调的值
                    spinnerVlaueRelateAction(apply);
                    // Commits typed text before reading it; a parse failure is printed and the
                    // model's previous value is used.
                    if (bFeeddinPowerFactor) {
                        try {
                            // 提交编辑中的值
                            numberSpinner.commitEdit();
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        //获取当前值
                        double dval = VolUtil.parseDouble(numberSpinner.getValue().toString());

                        //获取当前处理器
                        AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
                        // 越过正负功率因数之间的无效区间
                        if (processor != null) {
                            // Same protocol gaps as the other version: the P17 family jumps across
                            // ±0.89, P16 across ±0.79, and other ids leave the value unchanged;
                            // the re-fired listener stops because the new value matches no
                            // trigger.
                            String strProtocolId = processor.getProtocol().getProtocolID();
                            if (strProtocolId.equals("P17")
                                    || strProtocolId.equals("P175K")
                                    || strProtocolId.equals("P17P1S1")
                                    || strProtocolId.equals("P1730K")) {
                                if (dval == 0.89) {
                                    numberSpinner.setValue(-0.9);
                                } else if (dval == -0.89) {
                                    numberSpinner.setValue(0.9);
                                }
                            } else if (strProtocolId.equals("P16")) {
                                if (dval == 0.79) {
                                    numberSpinner.setValue(-0.8);
                                } else if (dval == -0.79) {
                                    numberSpinner.setValue(0.8);
                                }
                            }
                        } else {
                            if (dval == 0.89) {
                                numberSpinner.setValue(-0.9);
                            } else if (dval == -0.89) {
                                numberSpinner.setValue(0.9);
                            }
                        }

                        // Constants.finalNum decides the final apply state for this spinner: 0
                        // enables it, anything else disables it.
                        if (Constants.finalNum == 0) {
                            apply.setEnabled(true);
                        } else {
                            apply.setEnabled(false);
                        }
                    }
                }

            });

            caption.setText(al.get(i).getCaption());
            unit.setText(al.get(i).getUnit());

            apply.setText("message.apply");
            // Key that names the apply button and links the spinner to relations and the handler's
            // registry.
            String cmdandIndex = VolUtil.commandAndParaIndex(al.get(i).getCommand(), al.get(i).getParaindex());
            apply.setName(cmdandIndex);

            // Decimals: a step below 1 gives 1, exactly 0.01 gives 2, otherwise 0.
            if (stepSize < 1) {
                nDecimal = 1;
            } else {
                nDecimal = 0;
            }
            if (stepSize == 0.01) {
                nDecimal = 2;
            }

            // Registers the spinner and its decimal count for sending.
            paramap.setControl(al.get(i).getCommand(), al.get(i).getParaindex(), numberSpinner, nDecimal);

            // Links the spinner as relation control or main control of each relation whose key
            // matches, case-insensitively.
            if (relaList != null) {
                for (ControlRelation relaItem : relaList) {
                    // 遍历相关 存在关联关系
                    if (relaItem.getRelacommandAndIndex().equalsIgnoreCase(cmdandIndex)) {
                        // 关联基准
                        relaItem.setRelationControl(numberSpinner);
                    } else if (relaItem.getCommandAndIndex().equalsIgnoreCase(cmdandIndex)) {
                        // 主控
                        relaItem.setMainControl(numberSpinner);
                    }
                }
            }

            // Registered for the relation sync and grouped sends.
            ParameterActionHandler.setSpinner(cmdandIndex, numberSpinner);
            apply.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    //检测是否登录
                    if (!SolarPowerTray.isLogin) {
                        new LoginJDialog(new Frame(), true);
                        return;
                    }
                    //获得当前处理器,可以为null
                    AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
                    // With no processor, nothing happens and apply keeps its state.
                    if (processor != null) {
                        apply.setEnabled(false);
                        //获取命令
                        String cmd = apply.getName();
                        boolean flag = false;
                        // 先提交编辑中的值
                        try {
                            // A typed value that cannot be parsed shows the error dialog, enables
                            // apply again and sends nothing.
                            numberSpinner.commitEdit();
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                            DisplayMessage.showErrorDialog("message.setFalse");
                            apply.setEnabled(true);
                            return;
                        }

                        // Grouped send of the whole spinnerValueList when this is the base
                        // control; otherwise only this spinner is sent.
                        String relaControlName = getBaseControlName();
                        if (relaControlName != null && relaControlName.equals(cmdandIndex)) {
                            // 设 主控
                            flag = ParameterActionHandler.pollExecuteCommand(getSpinnerValueList());
                        } else {
                            // 普通控制
                            flag = ParameterActionHandler.executeCommand(cmd, numberSpinner);
                        }
                        if (flag) {
                            DisplayMessage.showInfoDialog("message.setTrue");
                        } else {
                            DisplayMessage.showErrorDialog("message.setFalse");
                        }
                        apply.setEnabled(true);
                    }
                }
            });
            pGroup11.addComponent(caption);
            pGroup12.addComponent(numberSpinner, 60, 60, 60);
            pGroup13.addComponent(unit);
            pGroup14.addComponent(apply);
            vGroup1.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(caption).addComponent(numberSpinner).addComponent(unit).addComponent(apply));
            vGroup1.addGap(10, 10, 10);
        }

        // LCD row for normal settings pages, added to the left half below the spinners.
        if (bNotFactory) {
            AALabel caption = new AALabel();
            caption.setText("message.setLCD[:]");
            AALabel unit = new AALabel();
            unit.setText("message.seconds");

            final AAButton apply = new AAButton();
            // 下拉框事件中用到 button , 所以这里的 button申明要放前面

            final AAComboBox combo = new AAComboBox();
            // Index order must match the code mapping used when loading and applying: '00', '01',
            // '02', '10', '20'.
            String[] arrayTest = {"None", "30", "60", "300", "600"};

            combo.setModel(arrayTest);
            combo.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    apply.setEnabled(true);
                }
            });
            // The stored code from the processor's 'configdata' bean picks the starting entry;
            // with no processor or an unknown code, the default stays.
            AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
            if (processor != null) {
                ConfigData data = (ConfigData) processor.getBeanBag().getBean("configdata");
                String time = data.getLcdSleepTime();
                if (time.equals("00")) {
                    combo.setSelectedIndex(0);
                } else if (time.equals("01")) {
                    combo.setSelectedIndex(1);
                } else if (time.equals("02")) {
                    combo.setSelectedIndex(2);
                } else if (time.equals("10")) {
                    combo.setSelectedIndex(3);
                } else if (time.equals("20")) {
                    combo.setSelectedIndex(4);
                }
            }
            apply.setText("message.apply");
            // Disabled after the starting selection so that it starts unarmed.
            apply.setEnabled(false);
            apply.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    //检测是否登录
                    if (!SolarPowerTray.isLogin) {
                        new LoginJDialog(new Frame(), true);
                        return;
                    }
                    //获得当前处理器,可以为null
                    AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
                    if (processor != null) {
                        apply.setEnabled(false);
                        // Maps the chosen index back to its code, with '02' kept for any index
                        // outside 0 to 4.
                        String comboContent = combo.getSelectedIndex() + "";
                        String param = "02";
                        if (comboContent.equals("0")) {
                            param = "00";
                        } else if (comboContent.equals("1")) {
                            param = "01";
                        } else if (comboContent.equals("2")) {
                            param = "02";
                        } else if (comboContent.equals("3")) {
                            param = "10";
                        } else if (comboContent.equals("4")) {
                            param = "20";
                        }
                        //执行命令
                        boolean flag = processor.executeControl("setLCD", new String[]{param});
                        if (flag) {
                            DisplayMessage.showInfoDialog("message.setTrue");
                        } else {
                            DisplayMessage.showErrorDialog("message.setFalse");
                        }
                        apply.setEnabled(true);
                    }
                }
            });

            pGroup11.addComponent(caption);
            pGroup12.addComponent(combo, 60, 60, 60);
            pGroup13.addComponent(unit);
            pGroup14.addComponent(apply);
            vGroup1.addGroup(layout1.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(caption).addComponent(combo).addComponent(unit).addComponent(apply));
            vGroup1.addGap(10, 10, 10);
        }

        // Left-half margins: 40 outside, 20 toward the right half.
        hGroup1.addGap(40, 40, 40);
        hGroup1.addGroup(pGroup11);
        hGroup1.addGroup(pGroup12);
        hGroup1.addGroup(pGroup13);
        hGroup1.addGroup(pGroup14);
        hGroup1.addGap(20, 20, 20);
        layout1.setHorizontalGroup(hGroup1);
        layout1.setVerticalGroup(vGroup1);


        //右边面板布局
        GroupLayout layout2 = new GroupLayout(rightJpanel);
        rightJpanel.setLayout(layout2);
        layout2.setAutoCreateGaps(true);
        layout2.setAutoCreateContainerGaps(true);
        GroupLayout.SequentialGroup hGroup2 = layout2.createSequentialGroup();
        GroupLayout.SequentialGroup vGroup2 = layout2.createSequentialGroup();

        GroupLayout.ParallelGroup pGroup21 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup22 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup23 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
        GroupLayout.ParallelGroup pGroup24 = layout2.createParallelGroup(GroupLayout.Alignment.LEADING);
        // Right-half spinners from splitIndex to the end of the list.
        for (int i = splitIndex; i < al.size(); i++) {
            AALabel caption = new AALabel();
            double minValue = VolUtil.parseDouble(PageUtils.getResultByName(al.get(i).getMinValue(), object));
            double maxValue = VolUtil.parseDouble(PageUtils.getResultByName(al.get(i).getMaxValue(), object));
            double stepSize = VolUtil.parseDouble(al.get(i).getStep());
            double value = VolUtil.parseDouble(PageUtils.getResultByName(al.get(i).getValue(), object));
            int nDecimal = 0;

            AALabel unit = new AALabel();

            final AAButton apply = new AAButton();
            apply.setEnabled(al.get(i).isEnable());

            //组建微调
            final JSpinner numberSpinner = ComponentFactory.createNumberSpinner(minValue, maxValue, stepSize, value);
            // Right-half names continue the index, so they stay distinct from the left-half names.
            numberSpinner.setName("GEN" + i);

            final boolean b = al.get(i).getCaption().equals("message.feedinPowerFactor[:]");

            numberSpinner.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    apply.setEnabled(true);
                    // 同步关联微调的值
                    spinnerVlaueRelateAction(apply);

                    // Gap skipping, again only for the power-factor spinner; unlike the
                    // six-argument version's right half, this listener runs the relation sync
                    // without checking the model name.
                    if (b) {
                        try {
                            // 提交编辑中的值
                            numberSpinner.commitEdit();
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                        }
                        //获取当前值
                        double dval = VolUtil.parseDouble(numberSpinner.getValue().toString());

                        //获取当前处理器
                        AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
                        // 越过正负功率因数之间的无效区间
                        if (processor != null) {
                            // The P17 family jumps across ±0.89 and P16 across ±0.79; other
                            // protocols keep the value.
                            String strProtocolId = processor.getProtocol().getProtocolID();
                            if (strProtocolId.equals("P17")
                                    || strProtocolId.equals("P175K")
                                    || strProtocolId.equals("P17P1S1")
                                    || strProtocolId.equals("P1730K")) {
                                if (dval == 0.89) {
                                    numberSpinner.setValue(-0.9);
                                } else if (dval == -0.89) {
                                    numberSpinner.setValue(0.9);
                                }
                            } else if (strProtocolId.equals("P16")) {
                                if (dval == 0.79) {
                                    numberSpinner.setValue(-0.8);
                                } else if (dval == -0.79) {
                                    numberSpinner.setValue(0.8);
                                }
                            }
                        } else {
                            if (dval == 0.89) {
                                numberSpinner.setValue(-0.9);
                            } else if (dval == -0.89) {
                                numberSpinner.setValue(0.9);
                            }
                        }

                        // Final apply state from Constants.finalNum: 0 enables, any other value
                        // disables.
                        if (Constants.finalNum == 0) {
                            apply.setEnabled(true);
                        } else {
                            apply.setEnabled(false);
                        }
                    }
                }
            });

            caption.setText(al.get(i).getCaption());
            unit.setText(al.get(i).getUnit());

            apply.setText("message.apply");
            // Decimals: below 1 gives 1, exactly 0.01 gives 2, otherwise 0.
            if (stepSize < 1) {
                nDecimal = 1;
            } else {
                nDecimal = 0;
            }
            if (stepSize == 0.01) {
                nDecimal = 2;
            }

            // Key used for the button name, relation matching and registration.
            String cmdandIndex = VolUtil.commandAndParaIndex(al.get(i).getCommand(), al.get(i).getParaindex());
            apply.setName(cmdandIndex);

            paramap.setControl(al.get(i).getCommand(), al.get(i).getParaindex(), numberSpinner, nDecimal);

            // Relation linking, as in the left half.
            if (relaList != null) {
                for (ControlRelation relaItem : relaList) {
                    // 遍历相关 存在关联关系
                    if (relaItem.getRelacommandAndIndex().equalsIgnoreCase(cmdandIndex)) {
                        // 关联基准
                        relaItem.setRelationControl(numberSpinner);
                    } else if (relaItem.getCommandAndIndex().equalsIgnoreCase(cmdandIndex)) {
                        // 主控
                        relaItem.setMainControl(numberSpinner);
                    }
                }
            }

            // Registered under its key for syncing and grouped sends.
            ParameterActionHandler.setSpinner(cmdandIndex, numberSpinner);
            apply.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    //检测是否登录
                    if (!SolarPowerTray.isLogin) {
                        new LoginJDialog(new Frame(), true);
                        return;
                    }
                    //获得当前处理器,可以为null
                    AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
                    if (processor != null) {
                        apply.setEnabled(false);
                        //获取命令
                        String cmd = apply.getName();
                        boolean flag = false;
                        // 先提交编辑中的值
                        try {
                            numberSpinner.commitEdit();
                        } catch (ParseException e1) {
                            e1.printStackTrace();
                            DisplayMessage.showErrorDialog("message.setFalse");
                            apply.setEnabled(true);
                            return;
                        }

                        // Picks the grouped or single send by comparing this key with the base
                        // control's name.
                        String relaControlName = getBaseControlName();
                        if (relaControlName != null && relaControlName.equals(cmdandIndex)) {
                            // 设 主控
                            flag = ParameterActionHandler.pollExecuteCommand(getSpinnerValueList());
                        } else {
                            // 普通控制
                            flag = ParameterActionHandler.executeCommand(cmd, numberSpinner);
                        }
                        if (flag) {
                            DisplayMessage.showInfoDialog("message.setTrue");
                        } else {
                            DisplayMessage.showErrorDialog("message.setFalse");
                        }
                        apply.setEnabled(true);
                    }
                }
            });
            pGroup21.addComponent(caption);
            pGroup22.addComponent(numberSpinner, 60, 60, 60);
            pGroup23.addComponent(unit);
            pGroup24.addComponent(apply);
            vGroup2.addGroup(layout2.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(caption).addComponent(numberSpinner).addComponent(unit).addComponent(apply));
            vGroup2.addGap(10, 10, 10);

        }

        // Mirrored margins: 20 toward the left half, 40 outside.
        hGroup2.addGap(20, 20, 20);
        hGroup2.addGroup(pGroup21);
        hGroup2.addGroup(pGroup22);
        hGroup2.addGroup(pGroup23);
        hGroup2.addGroup(pGroup24);
        hGroup2.addGap(40, 40, 40);

        layout2.setHorizontalGroup(hGroup2);
        layout2.setVerticalGroup(vGroup2);

        //添加到主面板
        jpanel.add(leftJpanel, BorderLayout.CENTER);
        jpanel.add(rightJpanel, BorderLayout.EAST);

    }

    /**
     * Keeps linked spinners in step with the base control. Every spinner change listener built
     * here calls it, but it acts only when the changed spinner's apply button name equals the
     * first entry of spinnerValueList.
     */
    private static void spinnerVlaueRelateAction(final AAButton actionControlName) {
        List<String> spinnerValueList = getSpinnerValueList();
        if (spinnerValueList == null) {
            return;
        }

        // Both maps are fetched fresh from ParameterActionHandler on each call and stored in the
        // static fields. spinnerValue holds recorded values, which may lag behind the live
        // spinners.
        spinner = ParameterActionHandler.spinner();
        spinnerValue = ParameterActionHandler.spinnerVlaue();

        // Index 0 of the relation list is the base control.
        String baseControlName = spinnerValueList.get(0);
        if (!baseControlName.equals(actionControlName.getName())) {
            //触发的不是基准控制
            return;
        }
        JSpinner baseSpinner = spinner.get(baseControlName);
        // This is the base's recorded value from before the change, since the live spinner value
        // has already moved.
        double baseControlValue = spinnerValue.get(baseControlName);

        // List中的 剩余条目 都是需要关联比较的
        for (int nIndex = 1; nIndex < spinnerValueList.size(); nIndex++) {
            String rllControlName = spinnerValueList.get(nIndex);
            JSpinner relateSpinner = spinner.get(rllControlName);

            double relateControlValue = spinnerValue.get(rllControlName);

            // 与基准值相等的关联微调 同步为基准的当前值
            if (relateControlValue == baseControlValue) {
                // Setting the linked spinner fires its own change listener, which arms its apply
                // button and calls this method again; that call returns at the name check because
                // the linked name is not the base name.
                relateSpinner.setValue(baseSpinner.getValue());
                // Recorded values are updated as well, so the next change is compared against the
                // new value.
                spinnerValue.put(rllControlName, (Double) baseSpinner.getValue());

                //此时 基准也同时 进行了重新赋值
                spinnerValue.put(baseControlName, (Double) baseSpinner.getValue());
            }
        }
    }

    /**
     * Returns the first name in spinnerValueList, or null when no list is set. Apply handlers
     * compare it with their own key to choose between the grouped send and a single send.
     */
    public static String getBaseControlName() {
        List<String> spinnerValueList = getSpinnerValueList();
        if (spinnerValueList == null) {
            return null;
        }
        return spinnerValueList.get(0);
    }

    /**
     * Returns the shared list itself, not a copy, so changing it changes the relation group for
     * every page built here.
     */
    public static List<String> getSpinnerValueList() {
        return spinnerValueList;
    }

    /**
     * Replaces the relation group used by every page built here; null turns off both the linked
     * syncing and the grouped sends.
     */
    public static void setSpinnerValueList(List<String> spinnerValueList) {
        ABBPageUtil.spinnerValueList = spinnerValueList;
    }

    //------------------- 以下针对 使能微调 -------------------------------------

    /**
     * 构建 JPanel 列表
     *
     * @param parameter EnableSpinnerParameter
     * @param object    Object
     * @return 每个使能微调设置项对应的 JPanel
     */
    public static List<JPanel> createJPanelas(EnableSpinnerParameter parameter, Object object) {
        // Builds one titled panel per EnableSpinnerItem, in list order, and returns them for
        // setEnableSpinnerLayout; nothing is added to any container here.
        List<JPanel> jpanelList = new ArrayList<>(); //保存所有JPanel

        //获取配置中所有的使能微调设置项
        List<EnableSpinnerItem> items = parameter.getParameters();
        for (EnableSpinnerItem item : items) {
            final AAButton btnApply = new AAButton(); //APPLY
            AALabel captionA = new AALabel();  //标题1
            AALabel captionB = new AALabel();  //标题2
            AALabel unitA = new AALabel();    //单位1
            AALabel unitB = new AALabel();   //单位2
            final AARadioButton btnRadioA = new AARadioButton(); //单选按钮A,enable
            final AARadioButton btnRadioB = new AARadioButton(); //单选按钮B, disable
            // Plain JSpinners are used here, not ComponentFactory spinners; their number models
            // are installed further down.
            JSpinner spinnerA = new JSpinner(); //微调A
            JSpinner spinnerB = new JSpinner(); //微调B

            // Trimmed function name that is passed to ParameterActionHandler when apply is
            // pressed.
            final String executeFunc = item.getExecuteFunc().trim();

            //设置标题和单位
            captionA.setText(item.getSpinnerCaptionA());
            unitA.setText(item.getSpinnerUnitA());

            captionB.setText(item.getSpinnerCaptionB());
            unitB.setText(item.getSpinnerUnitB());

            //动作事件, enable
            btnRadioA.setText("message.enable");
            // Radio A stands for enable and B for disable. Each click sets both buttons by hand,
            // since they share no ButtonGroup, and arms apply.
            btnRadioA.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnRadioA.setSelected(true);
                    btnRadioB.setSelected(false);
                    //当动作事件 发生时,让apply按钮 亮起来
                    btnApply.setEnabled(true);
                }
            });

            //动作事件, disable
            btnRadioB.setText("message.disable");
            btnRadioB.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    btnRadioB.setSelected(true);
                    btnRadioA.setSelected(false);
                    //当动作事件 发生时,让apply按钮 亮起来
                    btnApply.setEnabled(true);
                }
            });

            //获取enable/disable 状态数据
            boolean bState = VolUtil.parseBoolean(PageUtils.getResultByName(item.getEnableValue(), object));
            //设定当前的选中状态
            if (bState) {
                // The starting selection comes from the resolved enable template: true selects
                // enable, anything else selects disable.
                btnRadioA.setSelected(true);
                btnRadioB.setSelected(false);
            } else {
                btnRadioA.setSelected(false);
                btnRadioB.setSelected(true);
            }

            //微调A的事件
            spinnerA.addChangeListener(new ChangeListener() {
                // A change on either spinner arms apply, in the same way as the radio listeners.
                @Override
                public void stateChanged(ChangeEvent e) {
                    //当动作事件 发生时,让apply按钮 亮起来
                    btnApply.setEnabled(true);
                }
            });

            //微调B的事件
            spinnerB.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    //当动作事件 发生时,让apply按钮 亮起来
                    btnApply.setEnabled(true);
                }
            });

            //动作事件
            btnApply.setText("message.apply");
            // Apply starts disabled and is armed only by a radio click or a spinner change.
            btnApply.setEnabled(false);
            btnApply.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    //检测是否登录
                    if (!SolarPowerTray.isLogin) {
                        // Without a login the dialog opens and nothing is sent. This handler
                        // fetches no processor; ParameterActionHandler.executeCommand receives
                        // both radios, both spinners and the function name, and reports success or
                        // failure.
                        new LoginJDialog(new Frame(), true);
                        return;
                    }
                    // 执行, 发送 到 parameterActionHandler
                    boolean flag = ParameterActionHandler.executeCommand(btnRadioA, btnRadioB, spinnerA, spinnerB, executeFunc);
                    // On success apply is disabled until the next change; on failure it stays
                    // enabled, so the user can retry.
                    if (flag) {
                        DisplayMessage.showInfoDialog("message.setTrue");
                        btnApply.setEnabled(false);
                    } else {
                        DisplayMessage.showErrorDialog("message.setFalse");
                    }

                }
            });

            //微调A参数
            double minValue_A = VolUtil.parseDouble(PageUtils.getResultByName(item.getSpinnerMinValueA(), object));
            // Spinner A's bounds and value come from templates resolved against object, while its
            // step is taken as a Number straight from the item.
            double maxValue_A = VolUtil.parseDouble(PageUtils.getResultByName(item.getSpinnerMaxValueA(), object));
            double spinner_A = VolUtil.parseDouble(PageUtils.getResultByName(item.getSpinnerValueA(), object));
            Number stepA = item.getSpinnerStepA();

            // The model is filled setter by setter; SpinnerNumberModel's setValue does not check
            // the bounds, so a stored value outside them is still shown.
            SpinnerNumberModel spinnerModelA = new SpinnerNumberModel();
            spinnerModelA.setMinimum(minValue_A);
            spinnerModelA.setMaximum(maxValue_A);
            spinnerModelA.setValue(spinner_A);
            spinnerModelA.setStepSize(stepA);
            // Installing the model replaces the default model the spinner was created with.
            spinnerA.setModel(spinnerModelA);

            // 微调B参数
            double minValue_B = VolUtil.parseDouble(PageUtils.getResultByName(item.getSpinnerMinValueB(), object));
            // Spinner B is built the same way, from its own B templates and step.
            double maxValue_B = VolUtil.parseDouble(PageUtils.getResultByName(item.getSpinnerMaxValueB(), object));
            double spinner_B = VolUtil.parseDouble(PageUtils.getResultByName(item.getSpinnerValueB(), object));
            Number stepB = item.getSpinnerStepB();

            SpinnerNumberModel spinnerModelB = new SpinnerNumberModel();
            spinnerModelB.setMinimum(minValue_B);
            spinnerModelB.setMaximum(maxValue_B);
            spinnerModelB.setValue(spinner_B);
            spinnerModelB.setStepSize(stepB);
            spinnerB.setModel(spinnerModelB);

            //构建JPanel的边框和title
            String jtilte = I18NListener.bd.getString(item.getCaption());
            Border jborder = BorderFactory.createTitledBorder(jtilte);
            ((TitledBorder) jborder).setTitleJustification(TitledBorder.CENTER);

            //构建 JPanel 主框
            JPanel jpanel = new JPanel();
            jpanel.setBorder(jborder);

            // Two rows: row A holds caption, spinner, unit, both radios and apply; row B holds
            // caption, spinner and unit. Captions are right-aligned in one column, and the spinner
            // group is not resizable, so both spinners share one width.
            GroupLayout jlayout = new GroupLayout(jpanel);
            jpanel.setLayout(jlayout);
            // A trailing container gap with 182 pixels preferred, which may grow, keeps the
            // controls toward the left side of the border.
            jlayout.setHorizontalGroup(
                    jlayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jlayout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(jlayout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                                            .addComponent(captionB)
                                            .addComponent(captionA))
                                    .addGap(10, 10, 10)
                                    .addGroup(jlayout.createParallelGroup(GroupLayout.Alignment.LEADING, false)
                                            .addComponent(spinnerA)
                                            .addComponent(spinnerB, GroupLayout.DEFAULT_SIZE, 58, Short.MAX_VALUE))
                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                    .addGroup(jlayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                            .addGroup(jlayout.createSequentialGroup()
                                                    .addComponent(unitA)
                                                    .addGap(18, 18, 18)
                                                    .addComponent(btnRadioA)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                    .addComponent(btnRadioB)
                                                    .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                                                    .addComponent(btnApply))
                                            .addComponent(unitB))
                                    .addContainerGap(182, Short.MAX_VALUE))
            );
            // Eighteen pixels separate row A from row B, and the spinners are held at their
            // preferred height.
            jlayout.setVerticalGroup(
                    jlayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(jlayout.createSequentialGroup()
                                    .addContainerGap()
                                    .addGroup(jlayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(spinnerA, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(captionA)
                                            .addComponent(unitA)
                                            .addComponent(btnRadioA)
                                            .addComponent(btnRadioB)
                                            .addComponent(btnApply))
                                    .addGap(18, 18, 18)
                                    .addGroup(jlayout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                                            .addComponent(captionB)
                                            .addComponent(spinnerB, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                                            .addComponent(unitB))
                                    .addContainerGap())
            );

            //将JPanel添加到List中, 后续加入 主面板中
            jpanelList.add(jpanel);
        }

        // An empty parameter list yields an empty list of panels.
        return jpanelList;
    }


    /**
     * 构建主面板, 放入 createJPanelas 构建的JPanel 列表
     *
     * @param jPanels List<JPanel>
     * @param mainJp  主面板
     */
    public static void setEnableSpinnerLayout(List<JPanel> jPanels, JPanel mainJp) {
        // Stacks the given panels top to bottom in list order inside mainJp.
        GroupLayout layout = new GroupLayout(mainJp);
        mainJp.setLayout(layout);

        // Horizontally each panel may grow to the full width between the container gaps.
        GroupLayout.ParallelGroup pGroup = layout.createParallelGroup(GroupLayout.Alignment.LEADING);
        for (JPanel jpanel : jPanels) {
            pGroup.addComponent(jpanel, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
        }

        // Vertically each panel keeps its preferred height and is followed by a gap that can grow,
        // so extra height goes into the gaps, not into the panels.
        GroupLayout.SequentialGroup sGroup = layout.createSequentialGroup();
        sGroup.addContainerGap();
        for (JPanel jpanel : jPanels) {
            sGroup.addComponent(jpanel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE);
        }

        // With an empty list, only container gaps are laid out on each axis.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(layout.createSequentialGroup().addContainerGap().addGroup(pGroup).addContainerGap())
        );

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                        .addGroup(sGroup)
        );
    }

}
