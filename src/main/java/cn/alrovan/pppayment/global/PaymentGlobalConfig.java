/*
 * Holds the payment module's process-wide constants and shared mutable state as static members of
 * one class. The final fields are fixed protocol and UI values: request and response keys, page
 * names, intent actions, bundle keys, server result codes, String.format request templates and
 * user-facing Chinese messages. The non-final fields are assignable globals such as order details,
 * session data, server addresses, screen size, flags and an HTTP client. Any class in the process
 * reads and writes these directly, with no locking. A read therefore returns whatever the last
 * writer stored, or the initial default if nothing has written yet.
 */
package cn.alrovan.pppayment.global;

import org.apache.http.client.HttpClient;

/**
 * Has no constructor and no methods, only static fields. An instance would carry no state, so
 * every access goes through the class name.
 */
public class PaymentGlobalConfig {

    /**
     * The merchant order fields start as empty strings rather than null, so calling length() or
     * concatenating them before assignment works and gives "" (length 0); they keep those defaults
     * until some code assigns the real order values.
     */
    public static String merchantOrdersMoney = "";
    /**
     * Both states start as "0", the same text as FLAG_OFF, CODE_ZERO and FLAG_ZERO, so equals
     * against any of those constants is true until a writer changes them.
     */
    public static String orderState = "0";
    public static String payState = "0";
    public static String merchantProductId = "";
    public static String orders = "";
    public static String phone = "";
    public static String merchantId = "";
    public static String payAmount = "";
    public static String merchantNotifyUrl = "";
    public static String merchantReserve = "";
    public static String merchantOrderDesc = "";
    public static String merchantPayMethod = "";

    public static final String ACTION_EXCHANGE = "exchange";

    /**
     * Pages are matched by the exact text of these strings;
     * "menuRecharge_globe".startsWith(PAGE_MENU_RECHARGE) is true, so a prefix test on the plain
     * recharge page would also match both recharge variants.
     */
    public static final String PAGE_INIT = "init";
    public static final String PAGE_HOME = "home";
    public static final String PAGE_MENU = "menu";
    public static final String PAGE_PHONE = "phone";
    public static final String PAGE_CHARGE_OR_POINT_CARD_PAY = "chargeorpointcardPayment";
    public static final String PAGE_MENU_GAME = "menuGame";
    public static final String PAGE_MENU_RECHARGE = "menuRecharge";
    public static final String PAGE_MENU_RECHARGE_GLOBE = "menuRecharge_globe";
    public static final String PAGE_MENU_RECHARGE_LOCAL = "menuRecharge_local";

    /**
     * Two keys with equal text address the same entry in a map, bundle or JSON object: KEY_PHONE
     * and KEY_PHONE_LOWER are both "phone", and KEY_PAY_AMT and KEY_PAY_AMT_LOWER are both
     * "payamt".
     */
    public static final String KEY_HOME_MENU_PARENT = "homeMenuParent";
    public static final String KEY_HOME_MENU_CHILD = "homeMenuChild";
    public static final String KEY_MENU_INFO = "menuinfo";
    public static final String KEY_APP_RESOURCE = "appResource";
    public static final String KEY_ANSWER_CODE_LIST = "answerCodeList";
    public static final String KEY_PHONE = "phone";
    public static final String KEY_AUTH_CODE = "authCode";
    public static final String KEY_BANK_CARD_LIST = "bankcardList";
    public static final String KEY_PAY_MONEY_NUM = "payMoneyNum";
    public static final String KEY_ORDER_DESC = "orderDesc";
    /**
     * "merid" and KEY_MERCHANT_ID_SNAKE's "merchant_id" are different keys, so a lookup with one
     * never finds a value stored under the other.
     */
    public static final String KEY_MERCHANT_ID = "merid";
    public static final String KEY_BANK_INFO = "bankinfo";
    public static final String KEY_PAY_AMT = "payamt";

    public static String configVersion = "";

    /**
     * Local result codes are ints compared with ==, while the server codes nearby are strings that
     * need equals; RESULT_OK, STATUS_NONE and STATUS_OK all equal 0.
     */
    public static final int RESULT_OK = 0;
    public static final String ERR_CODE_P00002 = "P00002";
    public static final String ERR_CODE_990001 = "990001";
    public static final String ERR_CODE_999001 = "999001";
    public static final String MSG_BAD_RESPONSE_STRUCTURE = "返回数据结构错误！";
    /**
     * Both addresses start empty and stay so until some code assigns them.
     */
    public static String serverAddress = "";
    public static String configServerAddress = "";
    public static final String MSG_CONNECT_FAILED = "连接失败，请重试！";
    /**
     * ERR_CODE_28A104_ALT and ERR_CODE_34A104_ALT further down hold the same text as these two, so
     * equals cannot tell the pairs apart.
     */
    public static final String ERR_CODE_28A104 = "28A104";
    public static final String ERR_CODE_34A104 = "34A104";
    public static final String ERR_CODE_P00010 = "P00010";
    public static final String MSG_ORDER_SAVE_FAILED = "订单入库失败！";
    /**
     * RESULT_FAILED, RESULT_ERROR_CODE and RESULT_TYPE_NEG2 all equal -2; as switch labels any two
     * of them would be duplicate cases and fail to compile.
     */
    public static final int RESULT_FAILED = -2;
    public static final String ERR_CODE_P00001 = "P00001";
    public static final String MSG_DATA_PARSE_ERROR = "数据解析错误！";
    public static final int RESULT_ERROR_CODE = -2;
    public static final String KEY_MARKET_ID = "market_id";
    public static final String KEY_CLIENT_ID = "client_id";
    /**
     * Numbered ints like these carry only their literal value; STEP_1_ALT equals STEP_1 and
     * STEP_2_ALT equals STEP_2, so each pair matches the same case.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    /**
     * The screen size in pixels, as AppUtils last read it.
     */
    public static int screenWidth = 0;
    /**
     * Both dimensions are 0 until assigned; int division by either before that throws
     * ArithmeticException.
     */
    public static int screenHeight = 0;
    /**
     * Session and merchant user values start empty and persist for as long as the class stays
     * loaded, so a value written for one payment is still there for the next unless overwritten.
     */
    public static String sessionPhone = "";
    public static String sessionCardNo = "";
    public static String merchantUserId = "";
    public static final String ERR_CODE_999998 = "999998";
    public static String transDataUrl = "";
    public static final String FILE_PAY_RESULT_BIN = "pp_payment_res.bin";
    /**
     * System.mapLibraryName("pp_wallet_1.1") gives "libpp_wallet_1.1.so" on Linux and Android, the
     * same text as LIB_WALLET_SO, so the two constants name one library in the form
     * System.loadLibrary takes and in its file-name form.
     */
    public static final String LIB_WALLET_NAME = "pp_wallet_1.1";
    public static final String LIB_WALLET_SO = "libpp_wallet_1.1.so";
    public static final int PORT_WALLET = 8358;
    public static final int STATUS_NONE = 0;
    /**
     * The three actions share the prefix "intent.action.result."; an Intent filter matches the
     * full action string, so each outcome is received separately.
     */
    public static final String ACTION_RESULT_SUCCESS = "intent.action.result.success";
    public static final String ACTION_RESULT_FAILED = "intent.action.result.failed";
    public static final String ACTION_RESULT_CANCEL = "intent.action.result.cancel";
    /**
     * A value put into a Bundle under one of these keys is read back only with the identical key;
     * these all start with "pp_bundle_", unlike the "bundle_" keys further down.
     */
    public static final String BUNDLE_ORDERS = "pp_bundle_orders";
    public static final String BUNDLE_PHONE = "pp_bundle_phone";
    public static final String BUNDLE_MERCHANT_ID = "pp_bundle_merchant_id";
    public static final String BUNDLE_MERCHANT_ORDERS_MONEY = "pp_bundle_merchant_orders_money";
    public static final String BUNDLE_MERCHANT_USER_ID = "pp_bundle_merchant_user_id";
    public static final String BUNDLE_MERCHANT_PRODUCT_ID = "pp_bundle_merchant_product_id";
    public static final String BUNDLE_MERCHANT_NOTIFY_URL = "pp_bundle_merchant_notify_url";
    public static final String BUNDLE_MERCHANT_USER_INFO = "pp_bundle_merchant_user_info";
    public static final String BUNDLE_MERCHANT_INFO = "pp_bundle_merchant_info";
    public static final String BUNDLE_MERCHANT_RESERVE = "pp_bundle_merchant_reserve";
    public static final String BUNDLE_MERCHANT_ORDER_DESC = "pp_bundle_merchant_order_desc";
    public static final String BUNDLE_MERCHANT_PAY_METHOD = "pp_bundle_merchant_pay_method";
    /**
     * Starts as fifteen '0' characters, the length of an IMEI, and keeps that value until code
     * assigns the device identifier.
     */
    public static String deviceImei = "000000000000000";
    /**
     * Stored as text; Integer.parseInt("60") * 1000 gives 60000, the same span as the millisecond
     * TIMEOUT_MS constants.
     */
    public static final String DEFAULT_TIMEOUT_SEC = "60";
    /**
     * A static reference with no initializer, so it is null until assigned and any call on it
     * before then throws NullPointerException; once set, every caller shares the one instance.
     */
    public static HttpClient httpClient;
    /**
     * Codes are joined by single commas with no spaces, so split(",") yields each code exactly: 10
     * entries here and 17 in FREE_CODES_GROUP_2. A contains test on the whole string would also
     * match fragments such as "S99", so exact membership needs the split form.
     */
    public static final String FREE_CODES_GROUP_1 = "2S9999,2P4005,2P5003,2S0004,TR0001,TR0002,TR0003,TR0004,TR0005,TR0006";
    /**
     * 2P5014 appears both in this list and as ERR_CODE_2P5014.
     */
    public static final String FREE_CODES_GROUP_2 = "2S0002,2P5046,2P5051,2P5052,2P5018,2P5014,TP0001,TP0003,TP0004,TP0006,TP0008,TP0009,TP0010,TP0011,TP0012,TP0014,TP0015";
    public static final String DIALOG_UNPACK_CONFIRM = "dialog_unpack_confirm";
    /**
     * Ends with "_", so appending an identifier yields names such as "zsht_bank_card_" + "3" =
     * "zsht_bank_card_3".
     */
    public static final String ZSHT_BANK_CARD_PREFIX = "zsht_bank_card_";
    /**
     * Eleven eight-character codes with no spaces, so split(",") returns an array of length 11 and
     * each element has length 8.
     */
    public static final String BANK_CODES_LIST = "01020000,01030000,01050000,01040000,03010000,01000000,03080000,03030000,03040000,03100000,04105840";
    public static final int MODE_0 = 0;
    public static final int MODE_1 = 1;
    public static final int MODE_4 = 4;
    /**
     * These flags and their FLAG_TRUE_STR, CODE_ONE, FLAG_ONE and _ALT twins hold only "1" or "0";
     * equals treats all constants with the same text alike.
     */
    public static final String FLAG_OFF = "0";
    public static final String FLAG_ON = "1";
    public static final int STEP_1 = 1;
    public static final int STEP_2 = 2;
    public static final int STEP_1_ALT = 1;
    public static final int STEP_2_ALT = 2;
    public static final int STEP_3 = 3;
    public static final int STEP_4 = 4;
    public static final String FLAG_TRUE_STR = "1";
    public static final String FLAG_FALSE_STR = "0";
    public static final String MSG_REQUEST_FAILED = "请求失败!";
    /**
     * "-1" is also the initial value of cachedStatusCode, so that field equals CODE_MINUS_ONE
     * until code overwrites it.
     */
    public static final String CODE_MINUS_ONE = "-1";
    public static final String CODE_ZERO = "0";
    public static final String CODE_ONE = "1";
    public static final int LEVEL_1 = 1;
    public static final int LEVEL_2 = 2;
    public static final int LEVEL_3 = 3;
    public static final int LEVEL_4 = 4;
    public static final int LEVEL_5 = 5;
    public static final int LEVEL_10 = 10;
    /**
     * Server codes are six-character strings mixing digits and letters; they must be compared with
     * equals, since Integer.parseInt("0P2012") throws NumberFormatException.
     */
    public static final String ERR_CODE_0P2012 = "0P2012";
    public static final String ERR_CODE_0P2011 = "0P2011";
    public static final String ERR_CODE_2P3002 = "2P3002";
    public static final String ERR_CODE_2P5020 = "2P5020";
    public static final String ERR_CODE_0P2001 = "0P2001";
    public static final String ERR_CODE_0P2009 = "0P2009";
    public static final String ERR_CODE_2P2016 = "2P2016";
    public static final String ERR_CODE_0P2017 = "0P2017";
    public static final String ERR_CODE_0P2016 = "0P2016";
    public static final String ERR_CODE_2P5025 = "2P5025";
    public static final String ERR_CODE_2P5027 = "2P5027";
    public static final String ERR_CODE_2P5031 = "2P5031";
    public static final String ERR_CODE_0S8303 = "0S8303";
    public static final String ERR_CODE_4B0064 = "4B0064";
    public static final String ERR_CODE_4B0063 = "4B0063";
    public static final String ERR_CODE_0P1022 = "0P1022";
    public static final String ERR_CODE_2P5002 = "2P5002";
    public static final String ERR_CODE_2P5001 = "2P5001";
    public static final String ERR_CODE_2P5028 = "2P5028";
    public static final String ERR_CODE_2P5014 = "2P5014";
    public static final String ERR_CODE_0P1034 = "0P1034";
    public static final String ERR_CODE_0P1017 = "0P1017";
    /**
     * Each timeout is 60000 ms, which is 60 seconds.
     */
    public static final int TIMEOUT_MS_CONNECT = 60000;
    public static final int TIMEOUT_MS_READ = 60000;
    public static final int TIMEOUT_MS_WRITE = 60000;
    /**
     * A second series of six-character server codes, compared by exact text like the first.
     */
    public static final String ERR_CODE_520004 = "520004";
    public static final String ERR_CODE_530004 = "530004";
    public static final String ERR_CODE_540004 = "540004";
    public static final String ERR_CODE_550004 = "550004";
    public static final String ERR_CODE_531004 = "531004";
    public static final String ERR_CODE_260004 = "260004";
    public static final String ERR_CODE_290004 = "290004";
    public static final String ERR_CODE_190004 = "190004";
    public static final String ERR_CODE_561004 = "561004";
    public static final String ERR_CODE_570004 = "570004";
    public static final String ERR_CODE_340004 = "340004";
    public static final String ERR_CODE_390004 = "390004";
    public static final String ERR_CODE_640004 = "640004";
    public static final String ERR_CODE_660004 = "660004";
    public static final String ERR_CODE_140004 = "140004";
    public static final String ERR_CODE_281004 = "281004";
    public static final String ERR_CODE_282004 = "282004";
    public static final String ERR_CODE_850004 = "850004";
    public static final String ERR_CODE_21A004 = "21A004";
    public static final String ERR_CODE_28A104_ALT = "28A104";
    public static final String ERR_CODE_34A104_ALT = "34A104";
    public static final String ERR_CODE_28A204 = "28A204";
    public static final String ERR_CODE_34A204 = "34A204";
    public static final String ERR_CODE_645004 = "645004";
    public static final String ERR_CODE_26A004 = "26A004";
    /**
     * Keys match case-sensitively, so KEY_SETTING_ALG ("Alg") and KEY_ALG ("alg") name different
     * entries, while KEY_SETTING_VERSION, KEY_VERSION and KEY_VERSION_NAME are all "version" and
     * name one.
     */
    public static final String KEY_SETTING_KEY = "key";
    public static final String KEY_SETTING_DEL = "Del";
    public static final String TEXT_DONE = "完成";
    public static final String KEY_SETTING_ADDRESS = "Address";
    public static final String KEY_SETTING_PORT = "Port";
    public static final String KEY_SETTING_PLUGIN_SN = "PluginSn";
    public static final String KEY_SETTING_VERSION = "version";
    public static final String KEY_SETTING_PRE_KEY = "preKey";
    public static final String KEY_SETTING_ALG = "Alg";
    public static final String KEY_SETTING_HASH = "Hash";
    public static final String KEY_SETTING_ZIP = "zip";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_VERSION = "version";
    public static final String KEY_MERCHANT_ID_SNAKE = "merchant_id";
    public static final String KEY_SUBMER_ID = "submer_id";
    public static final String KEY_SYSTEM_CODE = "system_code";
    public static final String PLUGIN_SETTING_NAME = "app_plugin_PluginSetting";
    /**
     * Unlike the string codes above, these error codes are ints, so they compare with == and
     * cannot be matched against response text without converting it.
     */
    public static final int ERR_CODE_110002 = 110002;
    public static final int ERR_CODE_110003 = 110003;
    public static final int ERR_CODE_110009 = 110009;
    public static final int ERR_CODE_110004 = 110004;
    public static final int ERR_CODE_110006 = 110006;
    public static final int ERR_CODE_110018 = 110018;
    /**
     * Shares the "zsht_" prefix with PAGE_SUCCESS_NAME and ZSHT_BANK_CARD_PREFIX.
     */
    public static final String PAGE_FAILED_NAME = "zsht_failed";
    public static final String KEY_BACK = "back";
    public static final String KEY_AUTHCODE_LOWER = "authcode";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_IS_DESTROY = "isDestroy";
    public static final String KEY_TEXT = "text";
    public static final String KEY_REQUEST_FOCUS = "requestFocus";
    public static final String PAGE_SUCCESS_NAME = "zsht_success";
    public static final String KEY_IRESULT = "iResult";
    /**
     * RESULT_TYPE_NEG2 has the same value as RESULT_FAILED, so the two cannot be told apart at
     * runtime.
     */
    public static final int RESULT_TYPE_1 = 1;
    public static final int RESULT_TYPE_2 = 2;
    public static final int RESULT_TYPE_NEG2 = -2;
    public static final int RESULT_TYPE_NEG3 = -3;
    public static final int RESULT_TYPE_NEG4 = -4;
    /**
     * Each template is filled by String.format, which replaces each %s in order with the text of
     * the matching argument: String.format(JSON_TPL_OPCODE, "x") gives {'opcode':'x'}. Too few
     * arguments throw MissingFormatArgumentException, extra ones are ignored, and a null argument
     * prints as "null". Names and values are wrapped in single quotes rather than the double
     * quotes strict JSON uses, so the reader of this text must accept that form.
     */
    public static final String JSON_TPL_OPCODE = "{'opcode':'%s'}";
    /**
     * JSON_TPL_DEVICE_INFO takes five arguments in the order opcode, version, imei, imsi, sn;
     * JSON_TPL_DEVICE_FULL takes nine, ending with merchantid, systemcode and submerid.
     */
    public static final String JSON_TPL_DEVICE_INFO = "{'opcode':'%s','version':'%s','imei':'%s','imsi':'%s','sn':'%s'}";
    public static final String JSON_TPL_DEVICE_FULL = "{'opcode':'%s','version':'%s','imei':'%s','imsi':'%s','devicename':'%s','devicetype':'%s','merchantid':'%s','systemcode':'%s','submerid':'%s'}";
    public static final String JSON_TPL_KEY = "{'opcode':'%s','key':'%s'}";
    public static final String JSON_TPL_CERTS = "{'opcode':'%s','cert1':'%s','cert2':'%s'}";
    public static final String JSON_TPL_SYSTEM_CODE = "{'opcode':'%s','systemcode':'%s'}";
    public static final String JSON_TPL_ORDER_NO = "{'opcode':'%s','orderno':'%s'}";
    /**
     * Both bind templates take seven arguments; the first carries authcode last, the second
     * carries userid second and no authcode, so arguments in the wrong order land under the wrong
     * names.
     */
    public static final String JSON_TPL_BIND_CARD = "{'opcode':'%s','banktype':'%s','cardtype':'%s','cardnum':'%s','id':'%s','accname':'%s','authcode':'%s'}";
    public static final String JSON_TPL_BIND_CARD_USER = "{'opcode':'%s','userid':'%s','banktype':'%s','cardtype':'%s','cardnum':'%s','id':'%s','accname':'%s'}";
    public static final String JSON_TPL_USER_ID = "{'opcode':'%s','userid':'%s'}";
    public static final String JSON_TPL_AUTH_ID = "{'opcode':'%s','authcode':'%s','id':'%s'}";
    /**
     * Each pay template takes six arguments after the format string, with opcode first and
     * cardindex second.
     */
    public static final String JSON_TPL_PAY_CARD_PWD = "{'opcode':'%s','cardindex':'%s','cardpwd':'%s','cvn2':'%s','date':'%s','nextauth':'%s'}";
    public static final String JSON_TPL_PAY_CARD_CHANNEL = "{'opcode':'%s','cardindex':'%s','cvn2':'%s','date':'%s','paymethod':'%s','paychannel':'%s'}";
    public static final String JSON_TPL_SMS_SEND = "{'opcode':'%s','phone':'%s','paypalmsmssend':'%s'}";
    public static final String JSON_TPL_AUTH_CODE = "{'opcode':'%s','authcode':'%s'}";
    public static final String JSON_TPL_SIGN_STATE = "{'opcode':'%s','signstate':'%s'}";
    public static final String JSON_TPL_REQ_FLAG = "{'opcode':'%s','reqflag':'%s','authcode':'%s'}";
    /**
     * These Bundle keys start with "bundle_" and so never collide with the "pp_bundle_" keys.
     */
    public static final String BUNDLE_CHECK_PHONE_REQUEST = "bundle_check_phone_requestMessage";
    public static final String BUNDLE_CHECK_PHONE_RESPONSE = "bundle_check_phone_responseMessage";
    public static final String BUNDLE_ERROR_MESSAGE_LIST = "bundle_myAlrovan_errorMessageList";
    /**
     * Response field keys are all lower case; KEY_BANK_NO_LIST and KEY_BANK_NO_LIST_LOWER are both
     * "banknolist", and KEY_AUTH_CODE_LOWER equals KEY_AUTHCODE_LOWER ("authcode").
     */
    public static final String KEY_TRAN_RESULT = "tranresult";
    public static final String KEY_RESULT_INFO = "resultinfo";
    public static final String KEY_LEVEL = "level";
    public static final String KEY_BANK_NO_LIST = "banknolist";
    public static final String KEY_SMS_NUM_LIST = "smsnumlist";
    public static final String KEY_PHONE_LOWER = "phone";
    public static final String KEY_USER_ID = "userid";
    public static final String KEY_PHONE_MASK = "phonemask";
    public static final String KEY_AUTH_CODE_LOWER = "authcode";
    public static final String KEY_BANK_TYPE = "banktype";
    public static final String KEY_BANK_NAME = "bankname";
    public static final String KEY_CARD_TYPE = "cardtype";
    public static final String KEY_NEED_BIND = "needbind";
    public static final String KEY_CARD_NUM = "cardnum";
    public static final String KEY_ID = "id";
    public static final String KEY_ACC_NAME = "accname";
    public static final String KEY_PAY_AMT_LOWER = "payamt";
    public static final String KEY_CUR_CODE = "curcode";
    public static final String KEY_PAY_STATUS = "paystatus";
    public static final String KEY_BANK_SERIAL_NO = "bankserialno";
    public static final String KEY_MER_NAME = "mername";
    public static final String KEY_ORDER_DESC_LOWER = "orderdesc";
    public static final String KEY_PAY_TIME = "paytime";
    public static final String KEY_RISK_FLAG = "riskflag";
    public static final String KEY_PAY_OBJECT = "payobject";
    public static final String KEY_TRAN_TYPE = "trantype";
    public static final String KEY_CARD_INDEX = "cardindex";
    public static final String KEY_SHOW_PAY_CARD = "show_pay_card";
    public static final String KEY_SHOW_CARDHOLDER_NAME = "show_cardholedr_name";
    public static final String KEY_CARD_STATUS = "cardstatus";
    public static final String KEY_CRL = "crl";
    public static final String KEY_VERSION_CODE = "versioncode";
    public static final String KEY_VERSION_NAME = "version";
    public static final String KEY_UPDATE_URL = "updateurl";
    public static final String KEY_SN = "sn";
    public static final String KEY_BANK_NO_LIST_LOWER = "banknolist";
    public static final String KEY_ALG = "alg";
    public static final String KEY_HASH = "hash";
    public static final String KEY_ZIP = "zip";
    public static final String KEY_PAY_METHOD = "paymethod";
    public static final String KEY_PAY_CHANNEL = "paychannel";
    public static final String KEY_PAYPAL_SMS_SEND = "paypalmsmssend";
    public static final String KEY_BANK_SMS_SEND = "banksmssend";
    public static final String KEY_SIGN_FLAG = "signflag";
    public static final String KEY_SECOND_REQ_FLAG = "secondreqflag";
    public static final String KEY_VERIFY_RESULT_FLAG = "verifyresultflag";
    /**
     * "000000" and "0" are different strings, so a six-zero code never equals CODE_ZERO or
     * FLAG_ZERO.
     */
    public static final String CODE_000000 = "000000";
    public static final String CODE_02 = "02";
    public static final String CODE_12 = "12";
    public static final String CODE_5 = "5";
    public static final String CODE_1 = "1";
    /**
     * Status values are negative ints apart from STATUS_OK; STATUS_MINUS_TWELVE is declared before
     * STATUS_MINUS_ELEVEN, which has no effect on their values.
     */
    public static final int STATUS_OK = 0;
    public static final int STATUS_MINUS_ONE = -1;
    public static final int STATUS_MINUS_THREE = -3;
    public static final int STATUS_MINUS_TEN = -10;
    public static final int STATUS_MINUS_TWELVE = -12;
    public static final int STATUS_MINUS_ELEVEN = -11;
    public static final int DAYS_7 = 7;
    public static final int DAYS_28 = 28;
    /**
     * User-facing texts are in Chinese; several are fragments that only read correctly when
     * concatenated with a value between a prefix and a suffix.
     */
    public static final String MSG_PAY_FAILED = "支付失败";
    public static final String MSG_PAY_CANCELLED = "取消DemoPay支付！";
    public static final String MSG_ERROR = "错误";
    public static final String MSG_NETWORK_ERROR = "网络异常";
    public static final String MSG_ORDER_FETCH_FAILED = "订单获取失败";
    public static final String MSG_NETWORK_ERROR_RETRY_LATER = "网络异常，请稍后再试。";
    public static final String MSG_NETWORK_NOT_CONNECTED = "网络未连接，请设置网络连接后重试。";
    public static final String MSG_PLUGIN_ERROR = "插件异常！";
    public static final String MSG_DATA_PARSE_FAILED = "数据解析失败！";
    public static final String MSG_SESSION_TIMED_OUT = "会话超时";
    public static final String MSG_ORDER_INCOMPLETE = "订单未完成";
    public static final String MSG_PAY_AGAIN = "请重新支付！";
    public static final String TEXT_CONFIRM = "确定";
    public static final String TEXT_CANCEL = "取消";
    public static final String TEXT_SECURE_PAY = "安全支付";
    public static final String MSG_PAY_SUCCESS = "支付成功！";
    public static final String MSG_CONFIRM_ABANDON = "操作尚未完成，确定放弃？";
    public static final String TEXT_GET = "获取";
    public static final String MSG_CHECKING_USER = "正在检查用户状态，请稍后...";
    /**
     * Label and suffix carry their own spaces: "金额: " + "10.00" + " 元" gives "金额: 10.00 元"; the
     * purchase-time label begins with "\n", so it starts a new line.
     */
    public static final String TEXT_AMOUNT_LABEL = "金额: ";
    public static final String TEXT_YUAN_SUFFIX = " 元";
    public static final String TEXT_PURCHASE_TIME_LABEL = "\n购买时间: ";
    /**
     * Built as MSG_SENDING_SMS_CODE_TO + phone text + MSG_PLEASE_WAIT_SUFFIX, with TEXT_MASK_STARS
     * being four asterisks used as masking text inside the phone text.
     */
    public static final String MSG_SENDING_SMS_CODE_TO = "正在发送短信验证码到";
    public static final String TEXT_MASK_STARS = "****";
    public static final String MSG_PLEASE_WAIT_SUFFIX = ",请稍后...";
    public static final String MSG_VERIFYING_INFO = "正在进行信息校验，请稍后...";
    public static final String MSG_INPUT_EMPTY_TITLE = "输入项不能为空";
    public static final String MSG_COMPLETE_INPUT = "请完成输入！";
    public static final String MSG_CARD_NO_EMPTY_TITLE = "银行卡号不能为空";
    public static final String MSG_ENTER_CARD_NO = "请输入银行卡号！";
    public static final String MSG_CARD_NO_ERROR_TITLE = "银行卡号错误";
    public static final String MSG_CARD_NO_ERROR = "银行卡号错误,请重新输入";
    public static final String MSG_INVALID_PHONE_TITLE = "无效手机号码";
    public static final String MSG_INVALID_PHONE = "手机号码不正确，请检查！";
    public static final String MSG_ID_NO_EMPTY_TITLE = "身份证号不能为空";
    public static final String MSG_ENTER_ID_NO = "请输入开户身份证号！";
    public static final String MSG_ID_NO_ERROR_TITLE = "身份证号错误";
    public static final String MSG_ID_NO_ERROR = "身份证号错误,请重新输入";
    public static final String MSG_NAME_EMPTY_TITLE = "姓名不能为空";
    public static final String MSG_ENTER_NAME = "请输入开户姓名！";
    public static final String MSG_NAME_ERROR_TITLE = "姓名错误";
    /**
     * The length texts state 2–4 Chinese characters for names, 4 digits for SMS codes, 4-digit
     * expiry, 3-digit security code and 6-digit pay password; these constants hold only the
     * wording, and nothing here enforces the lengths.
     */
    public static final String MSG_NAME_LENGTH = "姓名长度应为2-4个汉字";
    public static final String MSG_CARD_HOLDER_NAME_WRONG = "您输入的银行卡持卡人姓名有误，请重新输入！";
    public static final String MSG_SMS_CODE_EMPTY_TITLE = "短信验证码不能为空";
    public static final String MSG_ENTER_SMS_CODE = "请输入短信验证码！";
    public static final String MSG_SMS_CODE_ERROR_TITLE = "短信验证码不正确";
    public static final String MSG_SMS_CODE_LENGTH = "短信验证码应为4位数字！";
    public static final String MSG_PHONE_EMPTY_TITLE = "手机号不能为空";
    public static final String MSG_ENTER_PHONE = "请输入手机号码！";
    public static final String MSG_ADD_CARD_FAILED = "添加银行卡失败";
    /**
     * TEXT_MASK_PREFIX + digits + TEXT_CLOSE_PAREN: " (**" + "1234" + ")" gives " (**1234)".
     */
    public static final String TEXT_MASK_PREFIX = " (**";
    public static final String TEXT_CLOSE_PAREN = ")";
    public static final String MSG_CARD_FROZEN_TITLE = "此卡已冻结";
    /**
     * Framed as MSG_CARD_ADDED_BUT_PREFIX + card label + MSG_CARD_FROZEN_SUFFIX; the suffix starts
     * with a space to separate it from the label.
     */
    public static final String MSG_CARD_ADDED_BUT_PREFIX = "添加银行卡已成功，但银行卡";
    public static final String MSG_CARD_FROZEN_SUFFIX = " 已冻结，请使用其他银行卡支付！";
    public static final String MSG_QUICK_PAY_SUCCESS = "DemoPay快捷支付付款成功！支付金额：";
    public static final String MSG_PAYING = "正在支付，请稍后...";
    public static final String MSG_PAY_PWD_EMPTY_TITLE = "支付密码不能为空";
    public static final String MSG_ENTER_PAY_PWD = "请输入支付密码！";
    public static final String MSG_EXPIRY_EMPTY_TITLE = "有效期不能为空";
    public static final String MSG_ENTER_EXPIRY = "请输入信用卡有效期！";
    public static final String MSG_CVN_EMPTY_TITLE = "安全码不能为空";
    public static final String MSG_ENTER_CVN = "请输入信用卡安全码！";
    public static final String MSG_EXPIRY_ERROR_TITLE = "有效期错误";
    public static final String MSG_EXPIRY_ERROR = "信用卡有效期错误,请重新输入";
    public static final String MSG_EXPIRY_EXPIRED_TITLE = "有效期已失效";
    public static final String MSG_EXPIRY_EXPIRED = "有效期已失效，请输入合理有效期！";
    public static final String MSG_EXPIRY_LENGTH_TITLE = "有效期位数不正确";
    public static final String MSG_EXPIRY_LENGTH = "请输入4位数字有效期，如09/14就输入0914！";
    public static final String MSG_CVN_LENGTH_TITLE = "安全码位数不正确";
    public static final String MSG_CVN_LENGTH = "请输入信用卡背面3位数字安全码！";
    public static final String MSG_PAY_PWD_LENGTH_TITLE = "支付密码位数不正确";
    public static final String MSG_PAY_PWD_LENGTH = "请输入6位支付密码！";
    public static final String TEXT_BULLET_PREFIX = " •";
    public static final String MSG_SMS_CODE_SENT_TITLE = "获取短信验证码成功";
    public static final String MSG_SMS_CODE_SENT_TO = "已将验证码发送到";
    public static final String MSG_CHECK_INBOX_SUFFIX = ",请注意查收！";
    public static final String MSG_CHECK_AGREEMENT_TITLE = "请勾选《银行卡支付协议》";
    public static final String MSG_CHECK_AGREEMENT = "勾选“我已阅读并同意《银行卡支付协议》”才能继续支付";
    public static final String MSG_AGREEMENT_READ_FAILED = "协议读取失败！";
    public static final String MSG_PAY_SUCCESS_PRODUCT_PREFIX = "支付成功!\n您已购买商品";
    public static final String MSG_PAY_TOTAL_PREFIX = "，\n支付总额";
    public static final String MSG_AGREEMENT_NOT_CHECKED = "您还未勾选支付协议";
    public static final String TEXT_TIP = "提示";
    /**
     * The prefix ends and the suffix begins with a space: "您即将支付 " + "10.00" + " 元,是否确认支付？" keeps
     * the amount spaced apart.
     */
    public static final String MSG_ABOUT_TO_PAY_PREFIX = "您即将支付 ";
    public static final String MSG_ABOUT_TO_PAY_SUFFIX = " 元,是否确认支付？";
    public static final String MSG_SYSTEM_BUSY = "系统繁忙，本次支付未能完成";
    public static final String TEXT_RESEND = "重新发送";
    public static final int STAGE_1 = 1;
    public static final int STAGE_2 = 2;
    public static final int STAGE_3 = 3;
    public static final int STAGE_4 = 4;
    public static final int STAGE_5 = 5;
    public static final int STAGE_6 = 6;
    /**
     * Keys for stored values, all prefixed "key_", so they do not collide with the "pp_bundle_" or
     * "bundle_" keys.
     */
    public static final String KEY_NO_CARD_MONEY = "key_no_card_money";
    public static final String KEY_NO_CARD_REST_DAY = "key_no_card_rest_day";
    public static final String KEY_NO_CARD_PHONE = "key_no_card_phone";
    public static final String KEY_AGREEMENT_URL = "key_agreement_url";
    public static final String KEY_SHORT_URL = "key_short_url";
    public static final String SERVICE_PHONE_NUMBER = "400-555-0100";
    /**
     * FLAG_ONE_ALT and FLAG_ZERO_ALT repeat the text of FLAG_ONE and FLAG_ZERO; FLAG_THREE is the
     * only "3" flag.
     */
    public static final String FLAG_ZERO = "0";
    public static final String FLAG_ONE = "1";
    public static final String FLAG_ONE_ALT = "1";
    public static final String FLAG_ZERO_ALT = "0";
    public static final String FLAG_THREE = "3";
    public static final String KEY_BANK_CARD_LIST_INTENT = "bank_card_list_intent";
    public static final String KEY_BANK_CARD_BIND = "bank_card_bind";
    /**
     * Cached values start empty except cachedStatusCode, which starts at "-1", so it differs from
     * "0" until code writes a real status.
     */
    public static String cachedBankCardList = "";
    public static String cachedStatusCode = "-1";
    public static String cachedUserName = "";
    public static String cachedUserToken = "";
    public static String cachedSessionId = "";
    /**
     * MSG_SESSION_TIMEOUT has the same text as MSG_SESSION_TIMED_OUT, so either yields an
     * identical message.
     */
    public static final String ERR_CODE_2S9000 = "2S9000";
    public static final String MSG_SESSION_TIMEOUT = "会话超时";
    public static final String KEY_THEME_LOGO = "theme_logo";
    public static final String KEY_THEME_BG_COLOR = "theme_color_backgroud";
    public static final String KEY_THEME_BUTTON_COLOR = "theme_color_button";
    /**
     * Both mode flags are plain static booleans, false until set; they are not volatile, so
     * without other synchronization a write on one thread is not guaranteed to be seen by another.
     */
    public static boolean isDebugMode = false;
    /**
     * Each suffix begins with "_", so appending it to a base name gives forms such as base +
     * "_x86".
     */
    public static final String SUFFIX_APK = "_apk";
    public static final String SUFFIX_BIN = "_bin";
    public static final String SUFFIX_X86 = "_x86";
    public static final String SUFFIX_ARMEABI = "_armeabi";
    public static boolean isOfflineMode = false;

}
