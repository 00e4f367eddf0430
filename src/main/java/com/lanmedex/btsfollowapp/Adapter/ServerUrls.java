/*
 * Holds the server endpoints. Each path is appended to baseUrl once, when the class loads. baseUrl
 * comes from the "server.url" system property, or the default shown. Changing baseUrl later does
 * not update the derived fields; for example, requestUrl keeps the base it was built from.
 */
package com.lanmedex.btsfollowapp.Adapter;

public final class ServerUrls {
    public static String websiteUrl = "http://www.vendor.example/";
    public static String baseUrl = System.getProperty("server.url", "https://server.example/");
    public static String requestUrl = baseUrl + "API/GetRequest.php";
    public static String loginUrl = baseUrl + "API/Login.php";
    public static String setRegIdUrl = baseUrl + "API/SetRegID.php";
    public static String votingUrl = baseUrl + "API/Voting.php";
    public static String chatUrl = baseUrl + "API/Chat.php";
    public static String seenUrl = baseUrl + "API/Seen.php";
    public static String privateMsgUploadUrl = baseUrl + "Uploads/Private_MSG/";
    public static String adviceUploadUrl = baseUrl + "Uploads/Advice/";
    public static String newsUploadUrl = baseUrl + "Uploads/News/";
    public static String noteUploadUrl = baseUrl + "Uploads/Note/";
}
