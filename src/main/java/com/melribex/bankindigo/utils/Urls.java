/*
 * Central table of server addresses for the app: absolute bases for the API, PDFs, flags, uploads,
 * avatars, logos, chat media and a WebSocket, then relative API endpoint paths, then per-service
 * token strings. The endpoint paths carry no leading slash and the bases end with one, so joining
 * them by plain concatenation gives a well-formed address. Fields declared without final are
 * mutable statics that any code can reassign at runtime.
 */
package com.melribex.bankindigo.utils;

public class Urls {
    public static final String BASE_URL = "https://api.payhub.example/api/";
    public static final String BASE_URL2 = "https://api.payhub.example/api/";

    /**
     * Already absolute: it equals BASE_URL followed by "v2.1/upload", so it is used as is rather
     * than joined with a base.
     */
    public static String uploadMedia = "https://api.payhub.example/api/v2.1/upload";

    public static String basePDF = "https://pdf.payhub.example/";

    public static String TOKEN_FLAGS = "YOUR_FLAGS_TOKEN";
    public static String BASE_FLAGS = "https://api.payhub.example/flags/";

    public static String mediaURLCOM = "https://payhub.example/uploads/tapes/";
    public static String frameURLCOM = "https://payhub.example/uploads/media/";

    /**
     * baseIMG and baseLOGOS hold the same address, as do baseAVATAR and baseAVATARCOM below.
     */
    public static String baseIMG = "https://api.payhub.example/logos/";
    public static String baseLOGOS = "https://api.payhub.example/logos/";

    public static String baseMEDIA2 = "https://media.payhub.example/avatars/";

    public static String baseAVATAR = "https://payhub.example/uploads/avatars/";
    public static String baseAVATARCOM = "https://payhub.example/uploads/avatars/";
    public static String baseMEDIA = "https://payhub.example//uploads//media//";
    /**
     * The wss scheme means a WebSocket over TLS, on a host separate from the REST API.
     */
    public static final String SOCKET_URL = "wss://socket.chat.example/socket";

    public static final String PROFILE_DATA = "v2.1/get/profile";
    public static final String SEND_SMS = "v2.1/sms/send";
    public static final String SAVE_PROFILE = "v2.1/settings/save";
    public static final String EXCHANGE = "v2.1/get/exchanges";
    public static final String CHECK_SMS = "v2.1/check/sms";

    public static final String CREATE_PIN = "v2.1/create/pin";
    public static final String REGISTER = "v2.1/registration";

    /**
     * Shares the SEND_MONEY path and adds "/phone" to it.
     */
    public static final String CHECK_PHONE = "v2.1/check/send/money/phone";

    public static final String CATEGORIES = "v2.1/get/categories";
    public static final String COUNTRIES = "v2.1/get/countries";
    public static final String GET_COMMISSIONS = "v2.1/get/config";



    public static final String ADD_BALANS = "v2.1/pay/in";
    public static final String GET_BALANS = "v2.1/pay/out";
    public static final String BALANCE = "v2.1/get/balance";
    public static final String SEND_MONEY = "v2.1/check/send/money";

    public static final String HISTORY_BALANCE = "v2.1/get/balance/history";
    public static final String HISTORY_PAYS= "v2.1/get/histories";
    public static final String HISTORY_TRANSFERS= "v2.1/get/transactions";
    public static final String PAYMENT_INFO  = "v2.1/get/payments";
    public static final String SERVICES = "v2.1/get/services";

    public static final String CHECK_TOKEN = "v2.1/check/token";
    public static final String CHECK_PIN = "v2.1/check/pin";
    public static final String LOGIN = "v2.1/check/authentication";
    public static final String FORGET_PASS = "v2.1/restore";
    public static final String PAY = "v2.1/service/pay";

    public static final String GET_TAPES = "v2.1/get/tapes";
    public static final String ADD_COMMENT = "v2.1/tape/comment/add";
    public static final String ADD_DELETE_LIKE = "v2.1/tape/like";
    public static final String GET_TAPE = "v2.1/get/tape";

    /**
     * Each service (registration, config, balance out, balance in, SMS, exchange) gets its own
     * token string; being non-final, they can be replaced at runtime.
     */
    public static String tokenREG = "YOUR_REG_TOKEN";
    public static String tokenConfig = "YOUR_CONFIG_TOKEN";
    public static String tokenGetBalans = "YOUR_GET_BALANCE_TOKEN";
    public static String tokenAddBalans = "YOUR_ADD_BALANCE_TOKEN";
    public static String tokenSMS = "YOUR_SMS_TOKEN";
    public static String tokenEXCHANGE = "YOUR_EXCHANGE_TOKEN";

    /**
     * Chat media is split by kind into video, voice, images and documents, each base ending in a
     * slash so a file name can be appended directly.
     */
    public static final String BASE_URL_MEDIA_VIDEO = "https://media.chat.payhub.example/media/video/";
    public static final String BASE_URL_MEDIA_AUDIO = "https://media.chat.payhub.example/media/voice/";
    public static final String BASE_URL_MEDIA_CHAT = "https://media.chat.payhub.example/media/images/";
    public static final String BASE_URL_MEDIA_DOCUMENTS = "https://media.chat.payhub.example/media/documents/";
}
