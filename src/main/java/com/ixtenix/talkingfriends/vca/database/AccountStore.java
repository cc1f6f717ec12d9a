/*
 * Keeps the account as JSON and the add-on stock as a comma-separated list, under the keys account
 * and stock of a KeyValueStore. The loaders return null when a key is absent. Otherwise they pair
 * the decoded value with the flag that getValue reports, passed through unchanged.
 */
package com.ixtenix.talkingfriends.vca.database;

import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ixtenix.talkingfriends.db.KeyValueStore;
import com.ixtenix.talkingfriends.vca.AddOnStock;
import com.ixtenix.talkingfriends.vca.VcaAccount;

import org.json.JSONException;
import org.json.JSONObject;
import org.springframework.util.Assert;
import org.springframework.util.StringUtils;

public class AccountStore extends KeyValueStore {
    
    private static final String TAG = AccountStore.class.getName();

    public AccountStore() {
        super("account", "ACCOUNT_SALT_PLACEHOLDER");
    }
    
    public final void saveAccount(SQLiteDatabase db, VcaAccount account) {
        Gson gson = new Gson();
        String serializedAccount = gson.toJson(account);
        Assert.hasText(serializedAccount);

        putValue(db, "account", serializedAccount);

    }
    
    public final void saveStock(SQLiteDatabase db, AddOnStock stock) {
        // Each stock entry becomes one comma-separated field; for example, entries x and y are
        // stored as x,y, and loadStock splits them back.
        String value = StringUtils.collectionToCommaDelimitedString(stock);
        putValue(db, "stock", value);
        
    }

    public final Pair<VcaAccount,Boolean> loadAccount(SQLiteDatabase db) {
        Pair<String,Boolean> valuePair = getValue(db, "account", false);
        if (valuePair == null) {
            return null;
        }
        
        String value = valuePair.first;
        
        // migrate accounts stored with short field names
        try {
            JSONObject obj = new JSONObject(value);
            // A legacy record holds fields a to e for balance, total purchased and the three
            // reward flags, and these are copied to the long names. If any of b to e is missing or
            // has the wrong type, the JSONException leaves value unchanged, so the original text
            // goes to Gson.
            if (obj.has("a")) {
                obj.put("balance", obj.getInt("a"));
                obj.put("totalPurchased", obj.getInt("b"));
                obj.put("facebookLikeRewarded", obj.getBoolean("c"));
                obj.put("newsletterRewarded", obj.getBoolean("d"));
                obj.put("pushRewarded", obj.getBoolean("e"));
                value = obj.toString();
            }
        } catch (JSONException e) {
            // Ignore
        }

        Gson gson = new Gson();
        VcaAccount account;
        try {
            // Unparseable JSON makes the account count as absent, so SyncDatabaseOperation skips
            // the upload.
            account = gson.fromJson(value, VcaAccount.class);
        } catch (JsonSyntaxException e) {
            // treat broken data as if data were missing
            return null;
        }

        return new Pair<VcaAccount, Boolean>(account, valuePair.second);
    }
    
    public final Pair<AddOnStock,Boolean> loadStock(SQLiteDatabase db) {
        Pair<String,Boolean> valuePair = getValue(db, "stock", false);
        if (valuePair == null) {
            return null;
        }
        
        String[] stockArray = StringUtils.commaDelimitedListToStringArray(valuePair.first);
        AddOnStock stock = new AddOnStock(stockArray);
        return new Pair<AddOnStock, Boolean>(stock, valuePair.second);
    }

}
