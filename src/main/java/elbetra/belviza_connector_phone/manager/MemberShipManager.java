/*
 * Keeps the signed-in account, a per-user ticket list, the sign-up view model and tutorial Wi-Fi
 * data in one shared object, and stores it as Gson JSON in the "Setting" shared preferences.
 * saveRecord writes the static instance under one key, and loadRecord replaces that instance with
 * the parsed copy, so loading must happen before getInstance is read for restored data. Tickets
 * are filed under the current account's user name, so setAccount or addAccount decides which list
 * addTicket and getTicket use. A separate key holds a profile MUser, and static helpers check
 * email and phone input.
 */
package elbetra.belviza_connector_phone.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import elbetra.belviza_connector_phone.a100.fragment.membership.SignUpViewModel;
import elbetra.belviza_connector_phone.model.MUser;
import elbetra.belviza_connector_phone.model.TutorialWifiData;
import elbetra.belviza_connector_phone.utils.LogUtil;

public class MemberShipManager {

    private SignUpViewModel signUpViewModel;
    /**
     * Created lazily by getInstance and replaced wholesale by loadRecord; it is public, so other
     * code can also assign it.
     */
    public static MemberShipManager instance = null;
    /**
     * Accounts keyed by user name; addAccount overwrites an entry that has the same name.
     */
    private HashMap<String, Account> accountList;
    /**
     * Ticket lists keyed by the current account's user name, with the newest ticket at index 0.
     */
    private HashMap<String, ArrayList<Ticket>> skipTutorialTicketList;
    private Account account;
    private TutorialWifiData mTutorialWifiData;
    /**
     * Creates the instance on the first call only; after loadRecord it returns the restored
     * object.
     */
    public static MemberShipManager getInstance()
    {
        if(instance == null) {
            instance = new MemberShipManager();
        }
        return instance;
    }

    public MemberShipManager()
    {
        init();
    }

    private void init()
    {
        accountList = new HashMap<>();
        skipTutorialTicketList = new HashMap<>();

        mTutorialWifiData = new TutorialWifiData();
    }

    /**
     * Serializes every non-transient field with Gson, so the result has the same shape as the
     * stored record.
     */
    @Override
    public String toString() {
        Gson gson = new Gson();
        String JSON = gson.toJson(this);
        return JSON;
    }

    /**
     * Overwrites the stored record with an empty string instead of removing the key; the in-memory
     * instance is left unchanged.
     */
    public void clearRecord(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = preferences.edit();
        editor1.putString("perferences_user_membership_record", "");
        editor1.commit();
    }

    /**
     * Writes the static instance, not necessarily this object; commit writes synchronously before
     * returning.
     */
    public void saveRecord(Context context) {
        SharedPreferences dataPreferences = context.getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = dataPreferences.edit();
        Gson gson = new Gson();
        String mgrJSON = gson.toJson(this.instance);
        editor.putString("perferences_user_membership_record", mgrJSON);
        editor.commit();
    }

    /**
     * When the key is missing, the default empty string is parsed; if parsing gives null or
     * throws, the current instance is kept.
     */
    public static void loadRecord(Context context) {
        SharedPreferences dataPreferences = context.getApplicationContext()
                .getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String strJSON = dataPreferences.getString("perferences_user_membership_record", "");
        Gson gson = new Gson();
        try {
            MemberShipManager temp = gson.fromJson(strJSON, MemberShipManager.class);
            if (temp != null) {
                instance = temp;
            }
        } catch (Exception e) {
            LogUtil.i("User: Exception", e.getMessage());
        }
    }

    /**
     * Stored under its own key, separate from the manager record, so clearRecord does not erase
     * it.
     */
    public void saveProfileMUser(Context context, MUser mUser) {

        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences("Setting", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = preferences.edit();
        Gson gson = new Gson();
        String userJSON = gson.toJson(mUser);
        editor1.putString("perferences_profile_membership", userJSON);
        editor1.commit();
    }

    /**
     * Returns null when nothing is stored or the JSON cannot be parsed; the return in finally
     * makes that value the result in every case.
     */
    public MUser getProfileMUser(Context context) {
        
        SharedPreferences dataPreferences = context.getSharedPreferences("Setting", Context.MODE_PRIVATE);
        String userJSON = dataPreferences.getString("perferences_profile_membership", "");
        LogUtil.i("User: GetUser", userJSON);
        Gson gson = new Gson();
        MUser targetUser = null;
        try {
            MUser user = gson.fromJson(userJSON, MUser.class);
            targetUser = user;
        } catch (Exception e) {
            LogUtil.i("User: Exception", e.getMessage());
        } finally {
            return  targetUser;
        }
    }


    public static boolean isEmailValid(String email) {
        boolean isValid = false;

        String emailAddress = email;
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

        CharSequence inputStr = emailAddress;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches()) {
            isValid = true;
        }
        return isValid;
    }

    /**
     * Parses with country as the default region for numbers written without a leading plus, then
     * asks libphonenumber whether the number is valid; a parse failure is logged and gives false.
     */
    public static boolean isPhoneNumberValid(String phoneNumber, String country)
    {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        try {
            Phonenumber.PhoneNumber swissNumberProto = phoneUtil.parse(phoneNumber, country);
            return phoneUtil.isValidNumber(swissNumberProto);
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }
        return false;
    }

    /**
     * Parses with no default region, so only international numbers with a leading plus succeed;
     * any other input is logged and gives null.
     */
    public static Phonenumber.PhoneNumber convertPhoneNumber(String phoneNumber) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber numberProto = null;
        try {
            numberProto = phoneUtil.parse(phoneNumber, "");
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }
        return numberProto;
    }

    /**
     * Same parsing as convertPhoneNumber; the returned PhoneNumber carries the country code, and
     * the result is null when parsing fails.
     */
    public static Phonenumber.PhoneNumber getCountry(String phoneNumber) {
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        Phonenumber.PhoneNumber numberProto = null;
        try {
            numberProto = phoneUtil.parse(phoneNumber, "");
        } catch (NumberParseException e) {
            System.err.println("NumberParseException was thrown: " + e.toString());
        }
        return numberProto;
    }

    /**
     * Creates a view model on first use and keeps it until clearSignUpViewModel drops it.
     */
    public SignUpViewModel getSignUpViewModel()
    {
        if(signUpViewModel == null)
        {
            signUpViewModel = new SignUpViewModel();
        }
        return signUpViewModel;
    }

    public void setSignUpViewModel(SignUpViewModel mSignUpViewModel)
    {
        signUpViewModel = mSignUpViewModel;
    }

    public void clearSignUpViewModel()
    {
        this.signUpViewModel = null;
    }

    /**
     * Never returns null: with no account set it returns a new, unstored Account whose user name
     * is null.
     */
    public Account getAccount()
    {
        return account == null ? new Account() : account;
    }

    public void setAccount(Account mAccount)
    {
        this.account = mAccount;
    }

    /**
     * Makes the account current and records it by user name, which also switches the ticket list
     * that getTicketList reads.
     */
    public void addAccount(Account mAccount) {
        setAccount(mAccount);
        this.accountList.put(mAccount.userName, mAccount);
    }

    public HashMap<String, Account> getAccountList()
    {
        return accountList;
    }

    /**
     * Ignores null tickets, tickets with an empty id, and ids already in the list, so each id
     * appears once per user. New tickets go to index 0, which is the one getTicket returns.
     */
    public void addTicket(Ticket ticket)
    {
        if(ticket == null || TextUtils.isEmpty(ticket.getId()))
            return;

        ArrayList<Ticket> tickekList = getTicketList();
        if(!containsTicketId(tickekList, ticket.getId())) {
            tickekList.add(0, ticket);
            // Needed when getTicketList returned a fresh list; for an existing list it puts the
            // same object back.
            udpateTicketList(tickekList);
            LogUtil.i("addTicket", "addTicket = " + ticket.getId());
        }
    }

    /**
     * Linear scan by id that skips null entries.
     */
    private boolean containsTicketId(ArrayList<Ticket> list, String id)
    {
        for (Ticket t : list) {
            if (t != null && id.equals(t.getId()))
                return true;
        }
        return false;
    }

    public Ticket getTicket()
    {
        ArrayList<Ticket> tickekList = getTicketList();
        LogUtil.i("addTicket", "getTicketAndSearchingDevice: tickekList.size = " + tickekList.size());
        if(tickekList.size() > 0) {
            return tickekList.get(0);
        }
        return null;
    }

    private void udpateTicketList(ArrayList<Ticket> mTickekList)
    {
        // With no account set the key is null, which HashMap accepts, so those tickets share one
        // list.
        skipTutorialTicketList.put(getAccount().getUserName(), mTickekList);
    }

    /**
     * Returns the stored list itself, so changes to it affect the manager; a missing entry gives a
     * new empty list that is not stored.
     */
    public ArrayList<Ticket> getTicketList() {
        ArrayList<Ticket> tickekList = skipTutorialTicketList.get(getAccount().getUserName());
        if(tickekList == null)
            tickekList = new ArrayList<>();
        return tickekList;
    }

    public TutorialWifiData getWifiData() {
        return mTutorialWifiData;
    }

    public void setWifiData(TutorialWifiData mData) {
        this.mTutorialWifiData = mData;
    }

    public static class Account {

        String userName;
        // Kept in memory only: saveRecord leaves it out of the stored record.
        transient String password;

        public Account() {

        }

        public Account(String username, String password) {
            this.userName = username;
            this.password = password;
        }

        public String getUserName()
        {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPassword()
        {
            return password;
        }
        
        public void setPassword(String password)
        {
            this.password = password;
        }
    }

    /**
     * Identified only by id, which addTicket uses to avoid duplicates.
     */
    public static class Ticket
    {
        String id;

        public Ticket(String id)
        {
            this.id = id;
        }

        public String getId()
        {
            return id;
        }

        public void setId(String mId)
        {
            this.id = mId;
        }

    }
}
