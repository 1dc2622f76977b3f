package cn.alrovan.pppayment;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Accepts module apk files except res_apk
 */
public class ApkFileFilter implements FilenameFilter {

    public boolean accept(File dir, String name) {
        if (name.endsWith("apk") && (!name.equals("res_apk"))) {
            return true;
        }
        return false;
    }

}
