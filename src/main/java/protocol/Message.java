/*
 * Generic envelope for socket messages that carries a command name, a type and a data payload
 * typed by T.
 */
package protocol;

import serialization.JsonName;

public class Message<T> {

  @JsonName("")
  public String command;

  @JsonName("")
  public T data;

  @JsonName("")
  public String type;

}
