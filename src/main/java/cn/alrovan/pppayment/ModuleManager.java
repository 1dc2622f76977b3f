package cn.alrovan.pppayment;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;

import cn.alrovan.pppayment.model.ModuleInfo;
import cn.alrovan.pppayment.res.BinaryResource;
import cn.alrovan.utils.AppUtils;
import cn.alrovan.utils.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This class manages the loading and updating of modules
 */
public class ModuleManager {

    public static final String className = ModuleManager.class.getName();

    public static final int MODE_NONE = 0;
    public static final int MODE_RES = 1;
    private static final String DEX_DIR_NAME = "dex";

    private static LinkedList<PluginModule> modules = new LinkedList<PluginModule>();

    static ExecutorService executor = Executors.newSingleThreadExecutor();

    static boolean downloading = false;
    private static Integer pendingDownloads = 0;

    private static List downloadTasks = new ArrayList();
    private static List downloadResults = new ArrayList();

    static boolean needUpdate = false;

    private static boolean needReset = false;

    private static final String expectedSignature =
            "80:4d:7e:ce:df:03:77:f4:b7:2d:7e:62:b6:37:ce:ee";

    /**
     * Extracts the bundled modules, applies downloaded updates and refreshes the module list
     *
     * @param context
     */
    public static void prepareModules(Context context) {

        String[] apks = BinaryResource.findResourcesContaining("_apk");
        String dexPath = context.getDir(DEX_DIR_NAME, Context.MODE_PRIVATE).getPath();
        for (String filename : apks) {
            File apkFile = new File(dexPath + File.separator + toApkName(filename));
            if (!apkFile.exists()) {
                Logger.debug("extractModules", filename);
                BinaryResource.writeResourceFile(filename, apkFile.getPath());
            }
        }

        ApkFileFilter apkFilter = new ApkFileFilter();
        InputStream inputStream;
        File dexDir = context.getDir(DEX_DIR_NAME, Context.MODE_PRIVATE);

        Logger.info("Update", "try to update prepared modules");
        File updateDir = new File(dexDir.getPath() + File.separator + "update");
        if (updateDir.exists()) {
            File[] updateFiles = updateDir.listFiles(apkFilter);
            for (File file : updateFiles) {
                try {
                    inputStream = new FileInputStream(file);
                    AppUtils.writeStreamToFile(context, inputStream,
                            dexDir.getPath() + File.separator + file.getName());
                    inputStream.close();
                    file.delete();
                    Logger.info("Update", file.getName() + " updated");
                } catch (IOException e) {
                    Logger.error("copy failed", file.getName());
                }
            }
        }

        modules = PluginModule.mergeModules(
                context, modules, dexDir.listFiles(apkFilter));

        if (needUpdate) {
            needUpdate = false;
        }

        if (needReset) {
            for (PluginModule module : modules) {
                module.getFile().delete();
            }
            modules.clear();
            extractAllModules(context);
            needReset = false;
        }

        sortModules();

    }

    public static ClassLoader getClassLoader(Context context) {
        return createClassLoader(context, false);
    }

    /**
     * Get the correct Classloader for the PPPayment intent
     *
     * @param context
     * @return Classloader containing the payment classes specified in jars
     */
    public static ClassLoader createClassLoader(Context context, boolean onlyBaseModules) {


        ClassLoader cl = context.getClassLoader();

        if (modules.isEmpty() || needUpdate) {
            Logger.info("loadModules", "initLocalModuleList");
            prepareModules(context);
        }

        refreshModules(context);

        sortModules();

        boolean loadBankCard = false;
        for (PluginModule module : modules) {
            if (onlyBaseModules && module.getLevel() >= PluginModule.TYPE_CORE)
                continue;

            if (module.getFile().getName().endsWith("bankcard.apk")) {
                loadBankCard = true;
            } else if (module.getFile().getName().endsWith("nocard.apk")) {
                if (!loadBankCard) continue;
            }

            cl = module.loadDex(context, cl);
        }

        return cl;
    }

    private static void sortModules() {
        Collections.sort(modules, new ModuleComparator());
    }

    /**
     * Get a classloader containing the hotfix, resource and core modules
     *
     * @param context
     * @return Classloader containing these modules
     */
    public static ClassLoader getFullClassLoader(Context context) {

        ClassLoader cl = context.getClassLoader();

        if (modules.isEmpty() || needUpdate) {
            prepareModules(context);
        }

        refreshModules(context);


        sortModules();

        for (PluginModule module : modules) {
            if (module.getLevel() <= PluginModule.TYPE_CORE)
                cl = module.loadDex(context, cl);
        }

        return cl;
    }

    public static Set collectBaseClasses() {
        Set baseClasses = new HashSet();
        for (PluginModule module : modules) {
            if (module.getLevel() <= PluginModule.TYPE_RES) continue;
            if (module.getPluginInfo() != null) {
                Class[] classes = module.getPluginInfo().getBaseClasses();
                if (classes != null)
                    for (Class clazz : classes) {
                        baseClasses.add(clazz);
                    }
            }
        }

        return baseClasses;
    }

    private static String dexPathOf(String filename) {
        return DEX_DIR_NAME + File.separator + filename;
    }

    private static String dexPathFor(File file) {
        return dexPathOf(file.getName());
    }

    public static void refreshModules(Context context) {
    }

    /**
     * Returns list of known modules
     *
     * @return module name, version name and SHA-1 checksum of each module
     */
    public static List getModuleInfoList() {
        List<ModuleInfo> result = new ArrayList();
        Logger.debug("PPModuleManager", "getModuleInfoList : " + Integer.toString(modules.size()));
        for (PluginModule module : modules) {
            ModuleInfo info = new ModuleInfo();
            Logger.debug("PPModuleManager", module.apkFile.getName());
            info.name = module.apkFile.getName();

            Logger.debug("PPModuleManager", module.packageInfo.versionName);
            info.versionName = module.packageInfo.versionName;
            info.digest = module.computeDigest("sha-1");

            result.add(info);
        }

        return result;
    }

    /**
     * Accepts every module
     *
     * @param module
     * @return always true
     */
    public static boolean isValid(PluginModule module) {
        return true;
    }

    public static String lookupSignature(String digest) {
        return null;
    }

    /**
     * extract and pull out the needed jar apks required for runtime
     *
     * @param context
     */
    protected static void extractAllModules(Context context) {
        String[] apks = BinaryResource.findResourcesContaining("_apk");
        for (String filename : apks) {
            Logger.debug("extractModules", filename);
        }

        String dexPath = context.getDir(DEX_DIR_NAME, Context.MODE_PRIVATE).getAbsolutePath()
                + File.separator;
        for (int i = 0; i < apks.length; i++) {
            BinaryResource.writeResourceFile(apks[i], dexPath + toApkName(apks[i]));
        }
    }

    private static String toApkName(String filename) {
        return filename.replace("_apk", ".apk");
    }


    public static boolean isDownloading() {
        return downloading;
    }

    public static void startUpdate(Context context, Map moduleList) {
        ModuleManager.pendingDownloads = 0;
        File dexDir = context.getDir(DEX_DIR_NAME, Context.MODE_PRIVATE);
        File updateDir = new File(dexDir.getPath() + File.separator + "update");
        if (!updateDir.exists()) {
            updateDir.mkdirs();
        }

        downloadTasks.clear();

        for (PluginModule module : modules) {
            String filename = module.getFile().getName();
            if (moduleList.containsKey(filename)) {
                String moduleUrl = (String) moduleList.get(filename);
                if (moduleUrl != null && moduleUrl.length() > 0) {
                    File targetFile = null;
                    if (module.loadedByActivity || module.loadDeferred) {
                        targetFile = new File(updateDir + File.separator + filename);
                    } else {
                        targetFile = module.getFile();
                    }
                    downloadTasks.add(new ModuleDownloadTask(targetFile, moduleUrl));
                }

                moduleList.remove(filename);
            } else {
                module.markLoadFailed();
            }
        }

        if (moduleList.size() > 0) {
            for (Map.Entry<String, String> entry : (Set<Map.Entry<String, String>>) moduleList.entrySet()) {
                if (entry.getValue() != null && entry.getValue().length() > 0) {
                    File targetFile = new File(dexDir.getPath() + File.separator + entry.getKey());
                    downloadTasks.add(new ModuleDownloadTask(targetFile, entry.getValue()));
                }
            }
        }

        if (downloadTasks.size() > 0) {
            try {
                downloading = true;
                ModuleManager.pendingDownloads = downloadTasks.size();
                downloadResults = executor.invokeAll(downloadTasks);
            } catch (InterruptedException e) {
            }
        }
    }

    public static void onDownloadDone() {
        synchronized (ModuleManager.pendingDownloads) {
            ModuleManager.pendingDownloads--;
        }
    }

    public static boolean allDownloadsDone() {
        return ModuleManager.pendingDownloads == 0;
    }

    /**
     * Collects the payment method classes of the plugin modules loaded by an activity
     *
     * @return list of payment method classes
     */
    public static List getPaymentClasses() {
        List paymentClasses = new ArrayList();
        for (PluginModule module : modules) {
            if (module.getLevel() >= PluginModule.TYPE_PLUGIN && module.loadedByActivity) {
                IPPPluginInfo plugInfo = module.getPluginInfo();
                Class clazz = plugInfo.getPayMethodClass();
                if (clazz != null) {
                    Logger.info("paymethod", "add from " + module.getFile().getName());
                    paymentClasses.add(clazz);
                }
            }
        }
        return paymentClasses;
    }

    public static AssetManager getAssetManagerFor(Class caller) {
        for (PluginModule module : modules) {
            if (module.loadedByActivity && module.getLevel() == PluginModule.TYPE_PLUGIN) {
                IPPPluginInfo plugInfo = module.getPluginInfo();
                Class clazz = plugInfo.getPayMethodClass();

                if (clazz.equals(caller)) {
                    return module.createAssets();
                }
            }
        }

        return null;
    }

    public static Resources getResources(Context context, Resources resources) {
        if (modules.size() == 0) {
            createClassLoader(context, true);
        }

        for (PluginModule module : modules) {
            if (module.getLevel() == PluginModule.TYPE_RES) {
                return module.createResources(context, resources);
            }
        }

        return resources;
    }

    public static Resources getResourcesFor(Context context, Resources resources, Class caller) {

        for (PluginModule module : modules) {
            if (module.getLevel() != PluginModule.TYPE_RES && module.loadedByActivity) {

                Class[] baseActivities = module.getPluginInfo().getBaseActivities();

                if (baseActivities != null && baseActivities.length > 0) {
                    for (Class clazz : baseActivities) {
                        if (clazz.equals(caller)) {
                            return module.createResources(context, resources);
                        }
                    }
                }
            }
        }

        // a checked exception, thrown without being declared
        throw ModuleManager.<RuntimeException>sneakyThrow(new Exception("Plugin can not find the base activity"));
    }

    public static Resources getActivityResources(Context context, Resources resources) {
        Class caller = context.getClass();

        return getResourcesFor(context, resources, caller);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
