package cn.alrovan.pppayment;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;

import cn.alrovan.utils.Logger;
import cn.alrovan.utils.ReflectUtils;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.LinkedList;
import java.util.Map;

/**
 * This class is used to describe a module
 */
public class PluginModule {

    public static final int TYPE_HOTFIX = 0;
    public static final int TYPE_RES = 1;
    public static final int TYPE_CORE = 2;
    public static final int TYPE_PLUGIN = 3;

    File apkFile;
    PackageInfo packageInfo;
    IPPPluginInfo pluginInfo;

    AssetManager assets;

    int level = TYPE_PLUGIN;

    boolean initialized = false;
    boolean loadDisabled = false;
    boolean loadedByActivity = false;
    boolean loadDeferred = false;

    boolean verified = false;

    PluginModule(Context context, File apkFile) {
        this.apkFile = apkFile;

        if (this.apkFile.exists() && this.apkFile.isFile()) {
            this.packageInfo = readPackageInfo(context, this.apkFile);
        }

        if (this.apkFile.getName().endsWith("hotfix.apk")) {
            this.level = TYPE_HOTFIX;
        } else if (this.apkFile.getName().endsWith("res.apk")) {
            this.level = TYPE_RES;
        } else if (this.apkFile.getName().endsWith("core.apk")) {
            this.level = TYPE_CORE;
        }
    }

    public File getFile() { return this.apkFile; }
    public int getLevel() { return this.level; }



    public void refreshPackageInfo(Context context) {
        if (this.apkFile.exists() && this.apkFile.isFile()) {
            this.packageInfo = readPackageInfo(context, this.apkFile);
        }
    }

    private PackageInfo readPackageInfo(Context context, File file) {
        return context.getPackageManager().getPackageArchiveInfo(
                file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);
    }

    public PackageInfo getPackageInfo() {
        return this.packageInfo;
    }

    public IPPPluginInfo getPluginInfo() {
        return this.pluginInfo;
    }

    public void markLoadFailed() {
        this.loadDisabled = true;
    }

    /** Load dex classes for this module */
    public ClassLoader loadDex(Context context, ClassLoader parent) {

        if (this.loadedByActivity || this.loadDisabled) return parent;

        try {
            Logger.info("load", "try to load " + this.apkFile.getName());

            String dexPath = context.getDir("dex", Context.MODE_PRIVATE).getAbsolutePath();
            DexClassLoader dexCL = new DexClassLoader(
                    this.apkFile.getAbsolutePath(), dexPath, dexPath, parent);
            parent = dexCL;

            if (context instanceof Activity) {
                this.loadedByActivity = true;
                injectClassLoader(context, dexCL);
            } else {
                this.loadDeferred = true;
            }

            if (this.level != PluginModule.TYPE_RES) {
                if (this.packageInfo == null)
                    refreshPackageInfo(context);

                this.pluginInfo = (IPPPluginInfo) dexCL.loadClass(
                        this.packageInfo.packageName + ".PPPluginInfo").newInstance();
            }
        } catch (Exception e) {
            Logger.error("load failed", this.apkFile.getName());
            this.loadDisabled = true;
        }

        return parent;
    }

    public AssetManager createAssets() {
        if (this.assets == null) {
            try {
                this.assets = (AssetManager) ReflectUtils.createInstance(Class.forName("android.content.res.AssetManager"));
                Object result = ReflectUtils.invokeMethodInHierarchy(
                        this.assets.getClass(), this.assets,
                        "addAssetPath", true,
                        new Class[] {String.class}, new Object[] {this.apkFile.getAbsolutePath()});
                if (((Integer)result) == 0) {
                    Logger.error("addAssetPath", "failed");
                }
            } catch (Exception e) {
                this.assets = null;
            }
        }

        return this.assets;
    }

    public Resources createResources(Context context, Resources baseResources) {
        try {
            createAssets();

            Logger.info("getResources", "return " + this.apkFile.getName());
            return (Resources)ReflectUtils.createInstanceWithArgs(Resources.class,
                    new Class[]{assets.getClass(), baseResources.getDisplayMetrics().getClass(), baseResources.getConfiguration().getClass()},
                    new Object[]{assets, baseResources.getDisplayMetrics(), baseResources.getConfiguration()});
        } catch (Exception e) {
            Logger.error("getResources failed", this.apkFile.getName());
        }

        return null;
    }

    private void injectClassLoader(Context context, ClassLoader loader) {
        try {
            Object mainThread = ReflectUtils.getFieldValue(Activity.class, context, "mMainThread");
            Object packages = ReflectUtils.getFieldValue(mainThread.getClass(), mainThread, "mPackages");
            String packageName = context.getApplicationInfo().packageName;
            Object loadedApkRef = ((Map)packages).get(packageName);
            Object loadedApk = ((WeakReference)loadedApkRef).get();
            ReflectUtils.setFieldValue(loadedApk.getClass(), loadedApk, "mClassLoader", loader);
        } catch (Exception e) {
            Logger.error("setAPKClassLoader", this.apkFile.getName());
        }
    }

    /** Computes the hex digest of the module file */
    public String computeDigest(String algorithm) {
        try {
            MessageDigest digest = MessageDigest.getInstance(algorithm);
            FileInputStream fis = new FileInputStream(this.apkFile);
            byte[] dataBytes = new byte[1024];
            int nread = 0;
            while ((nread = fis.read(dataBytes)) != -1) {
                digest.update(dataBytes, 0, nread);
            }

            fis.close();

            byte[] mdbytes = digest.digest();
            StringBuffer sb = new StringBuffer("");
            for (int i = 0; i < mdbytes.length; i++) {
                sb.append(Integer.toString((mdbytes[i] & 0xff) + 0x100, 16).substring(1));
            }

            fis.close();
            return sb.toString();

        } catch (NoSuchAlgorithmException e) {
        } catch (IOException e) {
        }

        return null;
    }

    public static LinkedList mergeModules(Context context, LinkedList targetList, File[] sourceModules) {
        if (sourceModules == null) return targetList;

        for (int i = 0; i < sourceModules.length; i++) {
            boolean include = false;
            for (PluginModule m : (LinkedList<PluginModule>)targetList) {
                if (m.getFile().getPath().compareTo(sourceModules[i].getPath()) == 0) {
                    include = true;
                    break;
                }
            }
            if (include) continue;

            targetList.add(new PluginModule(context, sourceModules[i]));
        }

        return targetList;
    }
}
