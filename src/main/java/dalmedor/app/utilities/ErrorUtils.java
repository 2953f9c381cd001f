/*
 * Carries an integer error code and a message. The constants cover standard HTTP 4xx statuses and
 * application codes 452 to 463, and the one-argument constructor supplies a fixed English message
 * for most of them.
 */
package dalmedor.app.utilities;

public class ErrorUtils {

	/**
	 * Codes 400 to 405 keep their standard HTTP meanings; codes from 452 onward are this
	 * application's own codes within the 4xx range.
	 */
	public final static int BAD_REQUEST_CODE = 400;
	public final static int UNAUTHORIZED_CODE = 401;
	public final static int FORBIDDEN_CODE = 403;
	public final static int NOT_FOUND_CODE = 404;
	public final static int METHOD_NOT_ALLOWED_CODE = 405;
	public final static int TOKEN_INVALID_CODE = 452;
	public final static int METADATA_INVALID_CODE = 453;
	public final static int TIME_EXPIRED_CODE = 454;
	public final static int INVALID_SIGNATURE_CODE = 455;
	public final static int USER_NOT_EXISTS_CODE = 456;
	public final static int DEVICE_NOT_ACTIVE_CODE = 457;
	public final static int MAXIMUM_DEVICES_CODE = 458;
	public final static int DEVICE_NOT_REGISTERED_CODE = 459;
	public final static int USER_PASSWORD_NOT_EXISTS_CODE = 460;
	public final static int DEVICE_ALREADY_REGISTERED_CODE = 461;
	public final static int LICENSE_WITHOUT_DEVICES_CODE = 462;
	public final static int APPLICATION_NOT_READY = 463;

	private int code;
	private String message;

	/**
	 * Stores the message as given, with no check against the code.
	 */
	public ErrorUtils(int code, String message) {
		this.setCode(code);
		this.setMessage(message);
	}

	public ErrorUtils(int code) {
		this.setCode(code);
		// The case labels require the constants to stay static final compile-time ints. Each case
		// sets a message and breaks, so exactly one message is chosen.
		switch (code) {
		case BAD_REQUEST_CODE:
			this.setMessage("The request could not be understood by the server due to malformed syntax");
			break;
		case UNAUTHORIZED_CODE:
			this.setMessage("The request requires authentication");
			break;
		case FORBIDDEN_CODE:
			this.setMessage("The user is not allowed to perfom the action");
			break;
		case NOT_FOUND_CODE:
			this.setMessage("The requested resource could not be found");
			break;
		case METHOD_NOT_ALLOWED_CODE:
			this.setMessage("The method specified in the request is not allowed");
			break;
		case TOKEN_INVALID_CODE:
			this.setMessage("Token is invalid");
			break;
		case METADATA_INVALID_CODE:
			this.setMessage("Metadata is invalid");
			break;
		case TIME_EXPIRED_CODE:
			this.setMessage("Token is expired");
			break;
		case INVALID_SIGNATURE_CODE:
			this.setMessage("Invalid signature");
			break;
		case USER_NOT_EXISTS_CODE:
			this.setMessage("User does not exist");
			break;
		case DEVICE_NOT_ACTIVE_CODE:
			this.setMessage("Device is not active, administrator must active it");
			break;
		case MAXIMUM_DEVICES_CODE:
			this.setMessage("License does not allow to register more devices");
			break;
		case DEVICE_NOT_REGISTERED_CODE:
			this.setMessage("Unknown device, it must be registered");
			break;
		case USER_PASSWORD_NOT_EXISTS_CODE:
			this.setMessage("User and/or password are invalid");
			break;
		case LICENSE_WITHOUT_DEVICES_CODE:
			this.setMessage("License does not include devices");
			break;
		// Codes with no case, such as 461, 463 or any unlisted number, keep a null message.
		default:
			break;
		}
	}

	/**
	 * The public setters let code and message change after construction, and no range is checked.
	 */
	public void setCode(int code) {
		this.code = code;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

}
