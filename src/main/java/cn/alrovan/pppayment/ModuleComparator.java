package cn.alrovan.pppayment;

import java.util.Comparator;

/**
 * Orders modules by level (hotfix, res, core, plugin), then by file name, so that
 * ModuleManager loads hotfix first and bankcard.apk before nocard.apk
 */
class ModuleComparator implements Comparator<PluginModule> {

    public int compare(PluginModule a, PluginModule b) {
        if (a.getLevel() != b.getLevel()) {
            return a.getLevel() < b.getLevel() ? -1 : 1;
        }
        return a.getFile().getName().compareTo(b.getFile().getName());
    }
}
