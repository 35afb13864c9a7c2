/*
 * Builds a bordered white Swing panel that shows the current protocol's base-info items as
 * caption, value and unit labels spread over four side-by-side columns. The constructor runs init
 * once. init picks a protocol, splits its items into four runs, gives each column its own
 * GroupLayout, and then places the four columns in this panel. While doing so it records, for
 * every item, the value label together with the item's value key. After construction,
 * refreshWorkInfo stores a new WorkInfo and recomputes the text of every recorded label through
 * PageUtils. setDefaultValues writes "0.0" into those same labels instead.
 */
package cn.com.selberel.abb.view.smallComponent;

import cn.com.selberel.solar.data.bean.ABBRefreshBaseInfo;
import cn.com.selberel.solar.data.bean.AutoLabelItem;
import cn.com.selberel.solar.data.bean.BaseInfo;
import cn.com.selberel.solar.data.bean.WorkInfo;
import cn.com.selberel.solar.processor.AbstractProcessor;
import cn.com.selberel.solar.protocol.IProtocol;
import cn.com.selberel.solar.protocol.P16;
import cn.com.selberel.solar.system.GlobalProcessors;
import cn.com.selberel.solar.util.PageUtils;
import cn.com.selberel.solar.view.component.AALabel;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

public class BaseInfoPanel extends JPanel {

        private static final long serialVersionUID = 145346475876L;
        /**
         * Public, and replaced wholesale by refreshWorkInfo; it starts as a fresh WorkInfo created
         * in the constructor rather than null.
         */
        public WorkInfo workInfo = null;
        /**
         * Holds one entry per base-info item in list order (column one first, then two, three and
         * four), each pairing the item's value label with its value key. Only init fills it, and
         * the two refresh methods read it.
         */
        private List<ABBRefreshBaseInfo> valueList = null;

        public BaseInfoPanel() {
                this.setBorder(BorderFactory.createLineBorder(Color.gray, 1));
                this.setBackground(Color.white);
                workInfo = new WorkInfo();
                // valueList must exist before init runs, because every column loop in init adds to
                // it.
                valueList = new ArrayList<ABBRefreshBaseInfo>();
                init();
        }

        /**
         * Returns the live list itself, so a caller that changes it also changes what
         * setDefaultValues and refreshWorkInfo walk over.
         */
        public List<ABBRefreshBaseInfo> getValueList() {
                return valueList;
        }

        /**
         * Meant to run once, from the constructor; a second call would append a second full set of
         * entries to valueList.
         */
        private void init() {
                // P16 is the fallback protocol. It is kept when there is no current processor,
                // when the lookup throws, or when the processor's protocol is null.
                IProtocol protocol = new P16();
                // Any Exception from getCurrentProcessor or getProtocol is swallowed and protocol
                // stays P16, so the panel is still built.
                try {
                        AbstractProcessor processor = GlobalProcessors.getCurrentProcessor();
                        if (processor != null) {
                                protocol = processor.getProtocol();
                        }
                } catch (Exception e) {

                }
                // Covers a processor that exists but returns no protocol; without this check,
                // getBaseInfo below would throw a NullPointerException.
                if (protocol == null) {
                        protocol = new P16();
                }
                BaseInfo baseInfo = protocol.getBaseInfo();
                // The size of this list decides how many rows each column gets; an empty list
                // leaves all four columns with no labels.
                List<AutoLabelItem> baseinfotEntityList = baseInfo.getBaseInfoList();

                JPanel jPanel1;
                JPanel jPanel2;
                JPanel jPanel3;
                JPanel jPanel4;
                // i1 to i4 are the exclusive end indices of columns one to four in the item list,
                // so column k covers the items from the previous end up to ik - 1. Every branch
                // below overwrites these starting 1s.
                int i1 = 1;

                int i2 = 1;

                int i3 = 1;

                int i4 = 1;

                // Split the items over four columns; the first columns take the remainder
                int remain = baseinfotEntityList.size() % 4;
                // Worked example: 10 items give d = 2 and remain = 2, so i1 = 3, i2 = 6, i3 = 8
                // and i4 = 10, and the columns hold 3, 3, 2 and 2 items.
                int d = baseinfotEntityList.size() / 4;

                // In every branch i4 comes out as 4 * d + remain, which is the full list size, so
                // the four loops together visit each item exactly once.
                if (remain == 0) {
                        i1 = d;
                        i2 = i1 + d;
                        i3 = i2 + d;
                        i4 = i3 + d;
                }

                else if (remain == 1) {
                        i1 = d + 1;
                        i2 = i1 + d;
                        i3 = i2 + d;
                        i4 = i3 + d;
                }

                else if (remain == 2) {
                        i1 = d + 1;
                        i2 = i1 + d + 1;
                        i3 = i2 + d;
                        i4 = i3 + d;
                }

                else {
                        // Reached only when remain is 3, since size % 4 is always 0 to 3. For
                        // example, 3 items give d = 0 and ends 1, 2, 3, 3, which leaves column
                        // four empty.
                        i1 = d + 1;
                        i2 = i1 + d + 1;
                        i3 = i2 + d + 1;
                        i4 = i3 + d;
                }

                // Each column is its own white JPanel with its own GroupLayout; the four blocks
                // that follow are the same apart from the index range they cover.
                jPanel1 = new JPanel();
                jPanel2 = new JPanel();
                jPanel3 = new JPanel();
                jPanel4 = new JPanel();
                jPanel1.setBackground(Color.white);
                jPanel2.setBackground(Color.white);
                jPanel3.setBackground(Color.white);
                jPanel4.setBackground(Color.white);

                GroupLayout jPanelLayout1 = new GroupLayout(jPanel1);
                jPanel1.setLayout(jPanelLayout1);
                jPanelLayout1.setAutoCreateGaps(true);
                jPanelLayout1.setAutoCreateContainerGaps(true);

                // p is one LEADING parallel group that receives every item, so all items in a
                // column share the same left edge; vGroup stacks those items top to bottom in list
                // order.
                GroupLayout.SequentialGroup hGroup1 = jPanelLayout1.createSequentialGroup();

                GroupLayout.ParallelGroup p1 = jPanelLayout1.createParallelGroup(GroupLayout.Alignment.LEADING);

                GroupLayout.SequentialGroup vGroup1 = jPanelLayout1.createSequentialGroup();

                // Column one takes items 0 to i1 - 1.
                for (int i = 0; i < i1; i++) {
                        // For each item, label1 shows the caption, jLabel2 the resolved value and
                        // jLabel3 the unit.
                        AALabel label1 = new AALabel();
                        AALabel jLabel2 = new AALabel();
                        AALabel jLabel3 = new AALabel();

                        label1.setText(baseinfotEntityList.get(i).getCaption());
                        // The shown value comes from PageUtils, resolved from the item's value key
                        // with this panel passed in; refreshWorkInfo later repeats this same call.
                        jLabel2.setText(PageUtils.getResultByName(baseinfotEntityList.get(i).getValue(), this));
                        jLabel3.setText(baseinfotEntityList.get(i).getUnit());
                        // Keeps the value label together with its key so the text can be
                        // recomputed without rebuilding any layout; entries are added in item
                        // order.
                        valueList.add(new ABBRefreshBaseInfo(jLabel2, baseinfotEntityList.get(i).getValue()));
                        // Horizontally, the caption and the value-then-unit row start at the same
                        // x, and the unit sits one related gap after the value.
                        p1.addGroup(jPanelLayout1.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelLayout1.createSequentialGroup()
                                        .addGroup(jPanelLayout1.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(label1)
                                                        .addGroup(jPanelLayout1.createSequentialGroup()
                                                                        .addComponent(jLabel2).addPreferredGap(
                                                                                        LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel3)))));
                        // Vertically, each item is a 5-pixel gap, then the value and unit aligned
                        // on their text baseline, then the caption, so each value reads above its
                        // caption.
                        vGroup1.addGroup(jPanelLayout1
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(
                                                        jPanelLayout1.createSequentialGroup().addGap(5, 5, 5)
                                                                        .addGroup(jPanelLayout1.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(jLabel3))
                                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(label1)));

                }
                // GroupLayout needs every component in both a horizontal and a vertical group,
                // which is why the loop adds each label to both before the groups are installed
                // here.
                hGroup1.addGroup(p1);
                jPanelLayout1.setHorizontalGroup(hGroup1);
                jPanelLayout1.setVerticalGroup(vGroup1);

                GroupLayout jPanelLayout2 = new GroupLayout(jPanel2);
                jPanel2.setLayout(jPanelLayout2);
                jPanelLayout2.setAutoCreateGaps(true);
                jPanelLayout2.setAutoCreateContainerGaps(true);

                GroupLayout.SequentialGroup hGroup2 = jPanelLayout2.createSequentialGroup();

                GroupLayout.ParallelGroup p2 = jPanelLayout2.createParallelGroup(GroupLayout.Alignment.LEADING);

                GroupLayout.SequentialGroup vGroup2 = jPanelLayout2.createSequentialGroup();

                // Column two continues from i1 up to i2 - 1, so valueList keeps the overall item
                // order across columns.
                for (int i = i1; i < i2; i++) {
                        AALabel label1 = new AALabel();
                        AALabel jLabel2 = new AALabel();
                        AALabel jLabel3 = new AALabel();

                        label1.setText(baseinfotEntityList.get(i).getCaption());
                        jLabel2.setText(PageUtils.getResultByName(baseinfotEntityList.get(i).getValue(), this));
                        jLabel3.setText(baseinfotEntityList.get(i).getUnit());
                        valueList.add(new ABBRefreshBaseInfo(jLabel2, baseinfotEntityList.get(i).getValue()));
                        p2.addGroup(jPanelLayout2.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelLayout2.createSequentialGroup()
                                        .addGroup(jPanelLayout2.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(label1)
                                                        .addGroup(jPanelLayout2.createSequentialGroup()
                                                                        .addComponent(jLabel2).addPreferredGap(
                                                                                        LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel3)))));
                        vGroup2.addGroup(jPanelLayout2
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(
                                                        jPanelLayout2.createSequentialGroup().addGap(5, 5, 5)
                                                                        .addGroup(jPanelLayout2.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(jLabel3))
                                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(label1)));
                }
                hGroup2.addGroup(p2);
                jPanelLayout2.setHorizontalGroup(hGroup2);
                jPanelLayout2.setVerticalGroup(vGroup2);

                GroupLayout jPanelLayout3 = new GroupLayout(jPanel3);
                jPanel3.setLayout(jPanelLayout3);
                jPanelLayout3.setAutoCreateGaps(true);
                jPanelLayout3.setAutoCreateContainerGaps(true);

                GroupLayout.SequentialGroup hGroup3 = jPanelLayout3.createSequentialGroup();

                GroupLayout.ParallelGroup p3 = jPanelLayout3.createParallelGroup(GroupLayout.Alignment.LEADING);

                GroupLayout.SequentialGroup vGroup3 = jPanelLayout3.createSequentialGroup();

                // Column three takes items i2 to i3 - 1.
                for (int i = i2; i < i3; i++) {
                        AALabel label1 = new AALabel();
                        AALabel jLabel2 = new AALabel();
                        AALabel jLabel3 = new AALabel();

                        label1.setText(baseinfotEntityList.get(i).getCaption());
                        jLabel2.setText(PageUtils.getResultByName(baseinfotEntityList.get(i).getValue(), this));
                        jLabel3.setText(baseinfotEntityList.get(i).getUnit());
                        valueList.add(new ABBRefreshBaseInfo(jLabel2, baseinfotEntityList.get(i).getValue()));
                        p3.addGroup(jPanelLayout3.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelLayout3.createSequentialGroup()
                                        .addGroup(jPanelLayout3.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(label1)
                                                        .addGroup(jPanelLayout3.createSequentialGroup()
                                                                        .addComponent(jLabel2).addPreferredGap(
                                                                                        LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel3)))));
                        vGroup3.addGroup(jPanelLayout3
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(
                                                        jPanelLayout3.createSequentialGroup().addGap(5, 5, 5)
                                                                        .addGroup(jPanelLayout3.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(jLabel3))
                                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(label1)));
                }
                hGroup3.addGroup(p3);
                jPanelLayout3.setHorizontalGroup(hGroup3);
                jPanelLayout3.setVerticalGroup(vGroup3);

                GroupLayout jPanelLayout4 = new GroupLayout(jPanel4);
                jPanel4.setLayout(jPanelLayout4);
                jPanelLayout4.setAutoCreateGaps(true);
                jPanelLayout4.setAutoCreateContainerGaps(true);

                GroupLayout.SequentialGroup hGroup4 = jPanelLayout4.createSequentialGroup();

                GroupLayout.ParallelGroup p4 = jPanelLayout4.createParallelGroup(GroupLayout.Alignment.LEADING);

                GroupLayout.SequentialGroup vGroup4 = jPanelLayout4.createSequentialGroup();

                // Column four takes items i3 to i4 - 1, ending at the last item in the list.
                for (int i = i3; i < i4; i++) {
                        AALabel label1 = new AALabel();
                        AALabel jLabel2 = new AALabel();
                        AALabel jLabel3 = new AALabel();

                        label1.setText(baseinfotEntityList.get(i).getCaption());
                        jLabel2.setText(PageUtils.getResultByName(baseinfotEntityList.get(i).getValue(), this));
                        jLabel3.setText(baseinfotEntityList.get(i).getUnit());
                        valueList.add(new ABBRefreshBaseInfo(jLabel2, baseinfotEntityList.get(i).getValue()));
                        p4.addGroup(jPanelLayout4.createParallelGroup(GroupLayout.Alignment.LEADING).addGroup(jPanelLayout4.createSequentialGroup()
                                        .addGroup(jPanelLayout4.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(label1)
                                                        .addGroup(jPanelLayout4.createSequentialGroup()
                                                                        .addComponent(jLabel2).addPreferredGap(
                                                                                        LayoutStyle.ComponentPlacement.RELATED).addComponent(jLabel3)))));
                        vGroup4.addGroup(jPanelLayout4
                                        .createParallelGroup(GroupLayout.Alignment.LEADING)
                                        .addGroup(
                                                        jPanelLayout4.createSequentialGroup().addGap(5, 5, 5)
                                                                        .addGroup(jPanelLayout4.createParallelGroup(GroupLayout.Alignment.BASELINE).addComponent(jLabel2).addComponent(jLabel3))
                                                                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(label1)));
                }
                hGroup4.addGroup(p4);
                jPanelLayout4.setHorizontalGroup(hGroup4);
                jPanelLayout4.setVerticalGroup(vGroup4);

                // The four columns sit side by side with related gaps, and each may grow up to
                // Short.MAX_VALUE wide. The first three never shrink below their preferred width,
                // while the fourth uses its default minimum.
                GroupLayout layout = new GroupLayout(this);
                this.setLayout(layout);
                layout.setHorizontalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                                .addGroup(layout.createSequentialGroup()
                                                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED).addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));
                // All four columns share one parallel vertical group, so each one stretches to the
                // full height of this panel.
                layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING).addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jPanel2, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).addComponent(jPanel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                                .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE));
        }

        /**
         * Writes 0.0 into the label that each valueList entry returns from getCaption, leaving
         * workInfo and the entries' keys as they are, so a later refreshWorkInfo recomputes the
         * real text.
         */
        public void setDefaultValues() {
                for (int i = 0; i < valueList.size(); i++) {
                        valueList.get(i).getCaption().setText("0.0");
                }
        }

        /**
         * Synchronized on this panel, so concurrent refreshes run one after the other, and each
         * loop runs with the workInfo its own call just stored.
         */
        public synchronized void refreshWorkInfo(WorkInfo workInfo) {
                // Stored before the loop, so any read of this panel's workInfo while the values
                // are recomputed sees the new WorkInfo.
                this.workInfo = workInfo;
                for (int i = 0; i < valueList.size(); i++) {
                        // Each entry's key goes through the same PageUtils call used in init, and
                        // the result replaces the text of the label the entry returns from
                        // getCaption.
                        valueList.get(i).getCaption().setText(PageUtils.getResultByName(valueList.get(i).getValue(), this));
                }
        }

}
