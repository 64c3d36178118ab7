/*
 * Request header that sets version 1, the client protocol version, service, command and user id,
 * leaves encrypt at 0, and takes the reserved field from RequestSequence's next value.
 */
package com.telvivio.aoeququ.imlib.wire;

import com.telvivio.aoeququ.imlib.IMApplication;
import com.telvivio.aoeququ.util.RequestSequence;

public final class RequestHeader
  extends Header
{
  private short version2 = 1;

  public RequestHeader(int serviceId, int commandId, int userId)
  {
    // The field initializer has already run before the constructor body, so version is 1.
    setVersion(this.version2);
	
	setClientVersion(IMApplication.PROTOL_VERSION);
	
    // The ids are cast to short; 3037 and the other command ids used here fit.
    setServiceId((short)serviceId);
    setCommandId((short)commandId);
    setUserId(userId);
    
    clearEncrypt();
    setReserved(RequestSequence.getInstance().nextSequence());
  }

  /**
   * Builds the same header as the three-argument constructor, and clears encrypt here too.
   */
  public RequestHeader(int serviceId, int commandId, int userId, byte encrypt)
  {
    setVersion(this.version2);
	
	setClientVersion(IMApplication.PROTOL_VERSION);
	
    setServiceId((short)serviceId);
    setCommandId((short)commandId);
    setUserId(userId);
    
    clearEncrypt();
    setReserved(RequestSequence.getInstance().nextSequence());
  }
}
