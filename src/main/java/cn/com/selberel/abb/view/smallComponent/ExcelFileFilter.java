/*
 * Declares a package-private Swing FileFilter whose constructor, once the FileFilter constructor
 * has run, throws java.lang.Error. Creating one therefore always fails, and getDescription and
 * accept each throw Error as well.
 */
package cn.com.selberel.abb.view.smallComponent;

import java.io.File;

import javax.swing.filechooser.FileFilter;

class ExcelFileFilter extends FileFilter {

        ExcelFileFilter() {
                super();
                // Error is not a subclass of Exception, so a catch (Exception e) around new
                // ExcelFileFilter() will not stop it; only catch (Error) or catch (Throwable)
                // would.
                throw new Error("Unresolved compilation problems: \n\tReturn type for the method is missing\n\tConstructor call must be the first statement in a constructor\n\tThe method setTitle(String) is undefined for the type HistoryEnergyPanel\n\tThe method setLocationRelativeTo(null) is undefined for the type HistoryEnergyPanel\n\tThe method setDefaultCloseOperation(int) is undefined for the type HistoryEnergyPanel\n\tThe method dispose() is undefined for the type new ActionListener(){}\n\tThe method dispose() is undefined for the type new ActionListener(){}\n\tThe method getContentPane() is undefined for the type HistoryEnergyPanel\n\tThe method pack() is undefined for the type HistoryEnergyPanel\n\tbd cannot be resolved\n\tbd cannot be resolved\n\tbd cannot be resolved\n\tbd cannot be resolved\n\tbd cannot be resolved\n\tbd cannot be resolved\n\tSyntax error on token \"}\", delete this token\n");
        }

        @Override
        public String getDescription() {
                throw new Error("Unresolved compilation problem: \n");
        }

        @Override
        public boolean accept(File f) {
                throw new Error("Unresolved compilation problem: \n");
        }
}
