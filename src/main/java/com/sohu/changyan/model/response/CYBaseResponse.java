package com.sohu.changyan.model.response;

import java.io.Serializable;

/**
 * Base of the service's replies. Serializable because the user info reply is kept in a file.
 */
public class CYBaseResponse implements Serializable {
}
