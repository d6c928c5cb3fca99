package elbetra.belviza_connector_phone.model;

/**
 * The "data" of POST /auth: the tokens BaseApplication.setAuth saves.
 */
public class MAuth {
    private String token_type;
    private String access_token;
    private String refresh_token;

    public String getToken_type() {
        return token_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
