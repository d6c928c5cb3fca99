/*
 * Wraps each account and device endpoint in a static method. Each method fills a parameter map,
 * builds a request with the inherited NormalAPI helper, and sends it at once with getAPIData().
 * Most methods pass the caller's callback straight through, so the parsed model reaches it
 * unchanged. ViewUserProfile and SignIn wrap the callback instead, so they can reformat or store
 * the result before forwarding it. Their errors are forwarded untouched, along with the apiTag
 * given to the call.
 */
package elbetra.belviza_connector_phone.network.handler;

import android.app.Activity;
import android.content.Context;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;

import elbetra.belviza_connector_phone.a100.fragment.membership.SignUpViewModel;
import elbetra.belviza_connector_phone.base.BaseApplication;
import elbetra.belviza_connector_phone.manager.LanguageManger;
import elbetra.belviza_connector_phone.manager.MemberShipManager;
import elbetra.belviza_connector_phone.model.MAuth;
import elbetra.belviza_connector_phone.model.MUnlockCode;
import elbetra.belviza_connector_phone.model.MUser;
import elbetra.belviza_connector_phone.network.APIDataResponeInterface;
import elbetra.belviza_connector_phone.network.BaseHandler;
import elbetra.belviza_connector_phone.network.NormalApi;
import elbetra.belviza_connector_phone.network.TimeFormat;
import elbetra.belviza_connector_phone.network.model.BaseErrorModel;
import elbetra.belviza_connector_phone.network.model.CheckEmailResponse;
import elbetra.belviza_connector_phone.network.model.CheckTicketStatusResponse;
import elbetra.belviza_connector_phone.network.model.CreateRegistrationTicketResponse;
import elbetra.belviza_connector_phone.network.model.ForgetPasswordResponse;
import elbetra.belviza_connector_phone.network.model.GetInformationDeviceResponse;
import elbetra.belviza_connector_phone.network.model.RequestTemporaryWarrantyTicketResponse;
import elbetra.belviza_connector_phone.network.model.ResendActivateEmailResponse;

public class MemberShipHandler extends BaseHandler {

    /**
     * 이메일 주소 등록 여부 체크
     */
    public static void CheckEmailRegistered(Activity activity, String email, APIDataResponeInterface<CheckEmailResponse> apiResponse, String apiTag) {
        // Only the email is sent. The answer comes back as CheckEmailResponse, whose boolean data
        // holds the result.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("email", email);

        NormalApi normalApi = NormalAPI(activity, 1, "/email/checkEmail", parameters, apiResponse, CheckEmailResponse.class, apiTag);

        normalApi.getAPIData();
    }

    public static void ResetAccountPassword(Activity activity, String email, APIDataResponeInterface<ForgetPasswordResponse> apiResponse, String apiTag) {
        // Only the email address is sent. ForgetPasswordResponse adds no fields, so the caller
        // gets just the code and msg from BaseModel.
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("email", email);

        NormalApi normalApi = NormalAPI(activity, 1, "/email/password", parameters, apiResponse, ForgetPasswordResponse.class, apiTag);

        normalApi.getAPIData();
    }

    public static void CheckTicketStatus(Activity activity, String ticket_id, APIDataResponeInterface<CheckTicketStatusResponse> apiResponse, String apiTag) {
        HashMap<String, String> parameters = new HashMap<>();

        // The ticket id goes into the query string as given, not into the parameter map, so the
        // map stays empty.
        NormalApi normalApi = NormalAPI(activity,0, "/ticket/registerdevice?ticket=" + ticket_id, parameters, apiResponse, CheckTicketStatusResponse.class, apiTag);

        normalApi.getAPIData();
    }

    public static void RequestTicket(Activity activity, APIDataResponeInterface<CreateRegistrationTicketResponse> apiResponse, String apiTag) {
        HashMap<String, String> parameters = new HashMap<>();

        // Uses the same path as CheckTicketStatus, but with no ticket id and no parameters, and
        // returns the new ticket as CreateRegistrationTicketResponse.
        NormalApi normalApi = NormalAPI(activity, 1, "/ticket/registerdevice", parameters, apiResponse, CreateRegistrationTicketResponse.class, apiTag);

        normalApi.getAPIData();
    }

    public static void RequestTemporaryTicket(Activity activity, APIDataResponeInterface<RequestTemporaryWarrantyTicketResponse> apiResponse, String apiTag) {
        HashMap<String, String> parameters = new HashMap<>();
        // The model number is fixed to a100, so every temporary warranty ticket from this method
        // is requested for that model.
        parameters.put("model_no", "a100");

        NormalApi normalApi = NormalAPI(activity, 1, "/ticket/tempWarranty", parameters, apiResponse, RequestTemporaryWarrantyTicketResponse.class, apiTag);

        normalApi.getAPIData();
    }

    public static void ResendActivationEmail(Activity activity, String email, APIDataResponeInterface<ResendActivateEmailResponse> apiResponse, String apiTag) {
        HashMap<String, String> parameters = new HashMap<>();
        // Only the email address is sent; the reply type is ResendActivateEmailResponse.
        parameters.put("email", email);

        NormalApi normalApi = NormalAPI(activity, 1, "/email/activate", parameters, apiResponse, ResendActivateEmailResponse.class, apiTag);

        normalApi.getAPIData();
    }

    public static void ViewUserProfile(Context context, APIDataResponeInterface<MUser> apiResponse, String apiTag) {
        HashMap<String, String> parameters = new HashMap<>();

        // Wraps the caller's callback so the profile is reformatted and stored before the caller
        // sees it.
        APIDataResponeInterface<MUser> callback = new APIDataResponeInterface<MUser>() {
            @Override
            public void onResponse(MUser response) {
                // An empty birthday is left as it is. Any other value is rewritten through
                // TimeFormat.Birthday, so the stored profile and the caller both hold the
                // converted string.
                if(response.getData().getBirthday().length() > 0) {
                    response.getData().setBirthday(TimeFormat.Birthday.convertDateToFormat(response.getData().getBirthday()));
                }

                // The profile is saved before forwarding, so code run from the caller's onResponse
                // already finds the new profile in MemberShipManager.
                MemberShipManager.getInstance().saveProfileMUser(BaseApplication.getInstance(), response);
                apiResponse.onResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, BaseErrorModel error, String apiTag) {
                // Errors pass through unchanged, and nothing is stored when the request fails.
                apiResponse.onErrorResponse(volleyError, error, apiTag);
            }
        };

        NormalApi normalApi = NormalAPI(context, 0, "/users", parameters, callback, MUser.class, apiTag);

        normalApi.getAPIData();
    }

    // 로그인
    public static void SignIn(Context context, String username, String password, APIDataResponeInterface<MAuth> apiResponse, String apiTag) {
        HashMap<String, String> parameters = new HashMap<>();
        parameters.put("username", username);
        parameters.put("password", password);

        // The body is requested as a raw String, so only its data member is turned into MAuth
        // here.
        APIDataResponeInterface<String> callback = new APIDataResponeInterface<String>() {
            @Override
            public void onResponse(String response) {
                JsonObject responseObj = new Gson().fromJson(response, JsonObject.class);
                // "data" must be present. It is read as a JSON tree and bound directly to MAuth,
                // so numbers and strings keep their original form.
                MAuth auth = new Gson().fromJson(responseObj.get("data"), MAuth.class);

                // The session is stored on the application before the caller is told, so code run
                // from the caller's onResponse can already read it from BaseApplication.
                BaseApplication.getInstance().setAuth(auth);

                apiResponse.onResponse(auth);
            }

            @Override
            public void onErrorResponse(VolleyError volleyError, BaseErrorModel error, String apiTag) {
                apiResponse.onErrorResponse(volleyError, error, apiTag);
            }
        };

        NormalApi normalApi = NormalAPI(context, 1, "/auth", parameters, callback, String.class, apiTag);

        normalApi.getAPIData();
    }

    // 회원가입
    public static void SignUp(Context context, SignUpViewModel signUpParams, APIDataResponeInterface<MUser> apiResponse, String apiTag) {
        HashMap<String, String> parameters = new HashMap<>();
        // Copies the view model's sign-up entries into a new map, so later changes to the view
        // model's map do not alter this request.
        parameters.putAll(signUpParams.getSignUpParams());

        NormalApi normalApi = NormalAPI(context, 1, "/users", parameters, apiResponse, MUser.class, apiTag);

        normalApi.getAPIData();
    }
    
    // 계정 정보 변경
    public static void UpdateProfile(Context context, SignUpViewModel updateProfileParams, APIDataResponeInterface<String> apiResponse, String apiTag) {
        HashMap<String, String> parameters = new HashMap<>();
        // Builds the request from getUpdateProfileParams, not the sign-up map. It targets /users
        // like SignUp and ViewUserProfile and differs from them in the second argument.
        parameters.putAll(updateProfileParams.getUpdateProfileParams());

        NormalApi normalApi = NormalAPI(context, 2, "/users", parameters, apiResponse, String.class, apiTag);

        normalApi.getAPIData();
    }

    // 계정 비밀번호 변경
    public static void UpdatePassword(Context context, String pre_password, String new_password, String c_password, APIDataResponeInterface<String> apiResponse, String apiTag) {
        HashMap<String, String> parameters = new HashMap<>();
        // The current password, the new one and its confirmation are sent as three separate
        // fields. Nothing here checks that the new and confirmation values match.
        parameters.put("password", pre_password);
        parameters.put("newpassword", new_password);
        parameters.put("cpassword", c_password);

        NormalApi normalApi = NormalAPI(context, 2, "/users/password", parameters, apiResponse, String.class, apiTag);

        normalApi.getAPIData();
    }

    public static void CheckWarranty(Context context, String serialNo, APIDataResponeInterface<GetInformationDeviceResponse> apiResponse, String apiTag) {
        HashMap<String, String> parameters = new HashMap<>();

        // The serial number becomes a path segment and the current language short form becomes a
        // query value. For example, serial AB12 with a short form of en gives the path
        // /warranty/AB12?lang=en.
        NormalApi normalApi = NormalAPI(context, 0, "/warranty/" + serialNo + "?lang=" + LanguageManger.getLanguageShortForm(), parameters, apiResponse, GetInformationDeviceResponse.class, apiTag);
        normalApi.getAPIData();
    }

    public static void GetUnlockCodeOfDevice(Context context, String serialNo, APIDataResponeInterface<MUnlockCode> apiResponse, String apiTag) {
        HashMap<String, String> parameters = new HashMap<>();

        // The serial number is the last path segment, so serial AB12 gives
        // /users/device/unlock/AB12. The reply is parsed as MUnlockCode.
        NormalApi normalApi = NormalAPI(context,0, "/users/device/unlock/" + serialNo, parameters, apiResponse, MUnlockCode.class, apiTag);
        normalApi.getAPIData();
    }
}
