/*
 * Creates and updates shipping addresses by sending the same address fields to the "/api/v1/ships"
 * endpoint through RemotingService, and parses the JSON reply into a Success. PostAddress sends a
 * POST keyed by memberid, and PutAddress sends a PUT keyed by shipid. Both methods fill a
 * parameter map, open the remote stream, read its JSON text, parse it, and close the stream in
 * finally. On any exception the stack trace is printed and the freshly constructed Success is
 * returned instead of null.
 */
package model.impl;

import com.alibaba.fastjson.JSON;

import enty.Success;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import model.IAddressDAL;

import util.RemotingService;

public class AddressDAL implements IAddressDAL {

	/**
	 * Both methods share this path, so only the HTTP verb and the key field tell a create from an
	 * update.
	 */
	private static final String Method = "/api/v1/ships";

	@Override
	public Success PostAddress(long memberid, int regionid, String address,
			String shipto, String telephone, Boolean isdef) {
		// This starts as a new object so that a failure before parsing still hands the caller a
		// non-null Success.
		Success mSuccess = new Success();
		InputStream input = null;
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			params.put("memberid", memberid);
			params.put("regionid", regionid);
			params.put("address", address);
			params.put("shipto", shipto);
			params.put("telephone", telephone);
			// isdef is a boxed Boolean, so a null argument is stored in the HashMap as a null
			// value.
			params.put("isdef", isdef);

			input = RemotingService.getInputToken(Method, params, "POST");
			String json = RemotingService.getJson(input);
			mSuccess = JSON.parseObject(json, Success.class);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// input stays null if the remote call threw before returning, hence the guard before
			// closing.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return mSuccess;
	}

	@Override
	public Success PutAddress(long shipid, int regionid, String address,
			String shipto, String telephone, Boolean isdef) {
		Success mSuccess = new Success();
		InputStream input = null;
		Map<String, Object> params = new HashMap<String, Object>();
		try {
			// The existing record is identified by shipid here, whereas PostAddress uses memberid
			// to name its owner.
			params.put("shipid", shipid);
			params.put("regionid", regionid);
			params.put("address", address);
			params.put("shipto", shipto);
			params.put("telephone", telephone);
			params.put("isdef", isdef);

			// The same parameter set as PostAddress is sent with the verb "PUT".
			input = RemotingService.getInputToken(Method, params, "PUT");
			String json = RemotingService.getJson(input);
			mSuccess = JSON.parseObject(json, Success.class);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return mSuccess;
	}

}
