package com.welvinia.papi.tokenenchant.crypto;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class StringRemapper {
  private static int counter;
  private static String salt;
  private static String charset;
  private static MessageDigest digest;
  private static ConcurrentHashMap hashToName;
  private static ConcurrentHashMap classNames;
  private static final boolean debug = false;
  private static String delimiter;
  private static ConcurrentHashMap resultCache;
  private static ConcurrentHashMap hierarchyCache;
  private static final String[] encodedStrings;
  private static final String[] decodedCache;

  private static void loadMappings(ConcurrentHashMap map) {
    fillMappings(map, decodeEntry(-21093, -25506));
    fillMappings(map, decodeEntry(-21094, -14085));
  }

  // Entries are a length-prefixed name followed by a length-prefixed base-36 hash.
  private static void fillMappings(ConcurrentHashMap map, String data) {
    int length = data.length();
    int pos = 0;

    do {
      char nameLength = data.charAt(pos++);
      String name = data.substring(pos, pos + nameLength);
      pos = pos + name.length();
      char hashLength = data.charAt(pos++);
      String hash = data.substring(pos, pos + hashLength);
      pos = pos + hash.length();
      map.put(new BigInteger(hash, 36), name);
    } while (pos < length);
  }

  public static String remapDescriptor(String descriptor) {
    if (digest == null) return descriptor;
    try {
      int dimensions = descriptor.lastIndexOf("[") + 1;
      String type = descriptor.substring(dimensions);

      if (dimensions > 0 && type.length() == 1) return descriptor;

      boolean isObject = false;

      if (type.charAt(0) == 'L' && type.charAt(type.length() - 1) == ';') {
        isObject = true;
        type = type.substring(1, type.length() - 1);
      }

      boolean dotted = type.indexOf('.') > -1;
      if (dotted) type = type.replace('.', '/');

      String mapped = resolveHashedName(type + delimiter);
      if (mapped == null) return descriptor;

      if (dotted) mapped = mapped.replace('/', '.');

      StringBuilder builder = new StringBuilder();

      for (int index = 0; index < dimensions; index++) builder.append('[');

      if (isObject) builder.append('L');

      builder.append(mapped);
      if (isObject) builder.append(';');

      return builder.toString();
    } catch (Throwable ignored) {
      return descriptor;
    }
  }

  public static String mapMethodName(String name, Class owner, Class[] parameterTypes) {
    if (digest == null || owner == null) return name;
    try {
      String ownerName = owner.getName().replace('.', '/');
      StringBuilder builder = new StringBuilder();

      builder.append(delimiter).append(name).append(delimiter);
      if (parameterTypes != null && parameterTypes.length > 0) {
        for (int index = 0; index < parameterTypes.length; index++) {
          builder.append(mapClassName(parameterTypes[index])).append(delimiter);
        }
      }

      String signature = builder.toString();
      String mapped = resolveHashedName(ownerName + signature);
      if (mapped != null) return mapped;

      String inherited = mapInheritedName(owner, signature);
      if (inherited == null) return name;
      return inherited;
    } catch (Throwable ignored) {
      return name;
    }
  }

  public static String mapFieldName(Class owner, String name) {
    if (digest == null || owner == null) return name;
    try {
      String ownerName = owner.getName().replace('.', '/');
      String signature = delimiter + name;

      String mapped = resolveHashedName(ownerName + signature);
      if (mapped != null) return mapped;

      String inherited = mapInheritedName(owner, signature);
      if (inherited == null) return name;
      return inherited;
    } catch (Throwable ignored) {
      return name;
    }
  }

  private static String resolveHashedName(String key) {
    String result = (String) resultCache.get(key);

    if (result == null) {
      digest.reset();
      try {
        digest.update(key.getBytes(charset));
      } catch (UnsupportedEncodingException ignored) {
      }

      byte[] hashBytes = digest.digest();
      BigInteger hash = new BigInteger(hashBytes);

      result = (String) hashToName.get(hash);

      if (result != null) {
        result = xorDecode(key, result);
        resultCache.put(key, result);
      } else {
        resultCache.put(key, "");
      }
    }

    return result == "" ? null : result;
  }

  private static String xorDecode(String key, String encoded) {
    digest.reset();

    byte[] keyBytes = null;
    try {
      keyBytes = (key + salt).getBytes(charset);
    } catch (UnsupportedEncodingException ignored) {
    }

    digest.update(keyBytes);
    keyBytes = digest.digest();

    char[] chars = encoded.toCharArray();
    StringBuilder builder = new StringBuilder(chars.length);

    for (int index = 0; index < chars.length; index++) {
      char ch = chars[index];
      if (index < keyBytes.length - 1) ch = (char) (ch ^ keyBytes[index]);
      else ch = (char) (ch ^ keyBytes[index % keyBytes.length]);

      builder.append(ch);
    }

    return builder.toString();
  }

  private static String mapInheritedName(Class owner, String signature) {
    ArrayList hierarchy = getHierarchy(owner);
    int size = hierarchy.size();

    for (int index = 0; index < size; index++) {
      String superName = (String) hierarchy.get(index);
      String mapped = resolveHashedName(superName + signature);
      if (mapped != null) return mapped;
    }

    return null;
  }

  private static String mapClassName(Class type) {
    if (classNames.containsKey(type)) return (String) classNames.get(type);

    return type.getName().replace('.', '/');
  }

  private static ArrayList getHierarchy(Class type) {
    String name = type.getName();
    ArrayList hierarchy = (ArrayList) hierarchyCache.get(name);

    if (hierarchy != null) {
      return hierarchy;
    } else {
      hierarchy = new ArrayList();
      collectSupertypes(type, hierarchy, new ConcurrentHashMap());
      hierarchyCache.put(name, hierarchy);
      return hierarchy;
    }
  }

  private static void collectSupertypes(Class type, ArrayList names, ConcurrentHashMap visited) {
    Class superclass = type.getSuperclass();
    if (superclass != null
        && !visited.containsKey(superclass)) {
      String superName = toInternalName(superclass);
      names.add(superName);
      visited.put(superclass, superclass);

      collectSupertypes(superclass, names, visited);
    }

    Class[] interfaces = type.getInterfaces();
    for (int index = 0; index < interfaces.length; index++) {
      Class iface = interfaces[index];
      if (!visited.containsKey(iface)) {
        String ifaceName = toInternalName(iface);
        names.add(ifaceName);
        visited.put(iface, iface);

        collectSupertypes(iface, names, visited);
      }
    }
  }

  private static String toInternalName(Class type) {
    return type.getName().replace('.', '/');
  }

  // Mappings are keyed by the hash of "owner name", "owner name param... " or "class ".
  static {
    counter = 0;
    salt = "StringRemapper";
    charset = "UTF-8";
    delimiter = " ";
    hashToName = new ConcurrentHashMap();
    classNames = new ConcurrentHashMap();
    resultCache = new ConcurrentHashMap();
    hierarchyCache = new ConcurrentHashMap();
    encodedStrings = new String[] {
        "\u008e\\>~\u00b7\u0082\uff3eW\u0005\uff51\uffd9s\u0098\uff17\u00c5\u0087\u00d2\u000eu\u0012\u00fe7b\u00ce\u00d2+\u00d6^\u0005\u0002Gk}\u00e2\u0014\u00fe\u00d8\u00bd\u00c7ju\u00c2\ufffa\u0084.\uff1f\uff9e\uff88\u00c21\uff54\u0010\uffa6\u00dc\uff330Dmb\u00e0Pd\u0015I\u00c3\u00cc\u0091 %\u0001\u00d7\u0017@\u00e4P\u00f8\u00b9`^o]HG\uff4a\u0016\uff5f\uff03<\uff7c$\u0081\u00b9\u00a5\u00c6\ufffb\uff6b\u00e2o^\u00f2\u0098(\u00c2\u001d[k\u00cez\u001b8n7\u00f9zu\u008d'\u00ad\u00cf\u00d70)",
        "+\ufff3\uff11\u00a8\uff4c\u00d42\u000c\u00a9\u0087\uffbb\uff74\uff817\ufff4\u00f5[\u00d4\u0097\u00bdj\u00ffU`*\u00aaA\u00a3s\u00b7\u00a2\u008c\u00b9\u0013\u00cct\u00a5\u00f6\u00e4:7\u0086\u00be\u00ed\uffeb\u00a7\uffe7\uffb2\u00c0\u00b9\u00af\uff5fc\uffec\uffb0\u00f9\uff4a\u00c6\uffe4:\uffc0\u0004\uff59\uff84\u00b1s\u00f8\uffd1\u001a\uff0b\uff41\u00bb\uff7b\u00e0\uffb1;\uff28\"\uff31\uff881\u00c3\u00ee\uffe1\u00aa\uffeb\uff5a\u00d0WN\u0089\u001f\u00a0\u0001pTM\u00dd\u001a\u00a6<\u00ee\u009dx3\u0089q\u00ee\u0012by\u00cd\u00e2\u00c9\uff73\u00e5\u000c\uffc9(\uff32w\u00dd\u0002m\uff4e\uff83\uffd1<Y\uffcf\uffe7\u00a7\u00c7\uff5a\u0013\ufff0\u001a=\u00a5D\uffe9\uff4a\uff233\u00b5\uff5c\uffe4\u00fe\u00c3\uff35n\u0098\u00f7x\u001d\u001e\u00ce~\u00b8^\u00fd\u00fc\u00c1\u00b9\u0019\u0012\u00bf_i\u00ca\u00a8\u00a7\u00ab\u001c\u0093\u00f3\u00f3\u00b0\u000f\uff23\uffda\uffda\uff470\ufff2\uff89_\u009d\ufff6\uff40\uff18[\uff5b\u00b0\uffa6\uffa9\uff0e\uffd2\uff06s\uff4e\uffec\u008b\u00d4\uff69\uff3e\uff39>\uffa4\u00b2\uffa7\uffea\uff6d\uffd2\uff03-\uffcd\uff99\u0011\u00cc\uffda\uff35\uff9dr\uffdd\u00ad\uffc1\uff60\uff54\ufff1\uff5e\u0004\u0081\u0080Z\u00f9w\u0010\u00c7TH\u00cdN\u00e6\u00b1\u00f0\u00abI\u009c/\u00de\u00b6\u00d45\u00a9\u009f\u00aes\u00b0v_\uffc6\uffdfY\uff3ae\u00dc\r\uff6d\uff0a\uffd4l\ufff4\uffa3\uffd4\uff37\u0084\uffa0\ufffdN\uff3c\u0013\u0011\u0080\uff31\uffbe\uff08(\uffc5\ufff0\uff5c\uffa3\u0096\uff71\uffd7\u001d\uff27Z\u00ccC\uff3c\uff26\uffa1\u00e9\uffdd\u0093\u0003\u0018\u009f\"[\u00d2\u0008\u00d4\u009d(-A~\u007f\u00bd\u008dwk\u00edoDb\u009e\u00f2\u00a8\u00ec"};
    decodedCache = new String[2];
    try {
      digest = MessageDigest.getInstance("MD5");
      loadMappings(hashToName);
    } catch (Throwable ignored) {
      digest = null;
    }
  }

  private static String decodeEntry(int id, int seed) {
    id = id ^ 0xFFFFAD9A;
    int slot = id & 65535;
    if (decodedCache[slot] == null) {
      char[] chars = encodedStrings[slot].toCharArray();
      int shift = 183;

      switch (chars[0] & 255) {
        case 0:
          shift = 82;
          break;
        case 1:
          shift = 186;
          break;
        case 2:
          shift = 162;
          break;
        case 3:
          shift = 30;
          break;
        case 4:
          shift = 43;
          break;
        case 5:
          shift = 144;
          break;
        case 6:
          shift = 46;
          break;
        case 7:
          shift = 131;
          break;
        case 8:
          shift = 228;
          break;
        case 9:
          shift = 89;
          break;
        case 10:
          shift = 152;
          break;
        case 11:
          shift = 11;
          break;
        case 12:
          shift = 9;
          break;
        case 13:
          shift = 150;
          break;
        case 14:
          shift = 169;
          break;
        case 15:
          shift = 185;
          break;
        case 16:
          shift = 139;
          break;
        case 17:
          shift = 179;
          break;
        case 18:
          shift = 206;
          break;
        case 19:
          shift = 105;
          break;
        case 20:
          shift = 236;
          break;
        case 21:
          shift = 33;
          break;
        case 22:
          shift = 141;
          break;
        case 23:
          shift = 189;
          break;
        case 24:
          shift = 226;
          break;
        case 25:
          shift = 123;
          break;
        case 26:
          shift = 61;
          break;
        case 27:
          shift = 232;
          break;
        case 28:
          shift = 125;
          break;
        case 29:
          shift = 234;
          break;
        case 30:
          shift = 171;
          break;
        case 31:
          shift = 40;
          break;
        case 32:
          shift = 60;
          break;
        case 33:
          shift = 252;
          break;
        case 34:
          shift = 184;
          break;
        case 35:
          shift = 203;
          break;
        case 36:
          shift = 91;
          break;
        case 37:
          shift = 1;
          break;
        case 38:
          shift = 59;
          break;
        case 39:
          shift = 219;
          break;
        case 40:
          shift = 124;
          break;
        case 41:
          shift = 205;
          break;
        case 42:
          shift = 163;
          break;
        case 43:
          shift = 57;
          break;
        case 44:
          shift = 202;
          break;
        case 45:
          shift = 251;
          break;
        case 46:
          shift = 14;
          break;
        case 47:
          shift = 100;
          break;
        case 48:
          shift = 42;
          break;
        case 49:
          shift = 156;
          break;
        case 50:
          shift = 63;
          break;
        case 51:
          shift = 198;
          break;
        case 52:
          shift = 119;
          break;
        case 53:
          shift = 94;
          break;
        case 54:
          shift = 142;
          break;
        case 55:
          shift = 180;
          break;
        case 56:
          shift = 207;
          break;
        case 57:
          shift = 248;
          break;
        case 58:
          shift = 5;
          break;
        case 59:
          shift = 211;
          break;
        case 60:
          shift = 170;
          break;
        case 61:
          shift = 64;
          break;
        case 62:
          shift = 111;
          break;
        case 63:
          shift = 6;
          break;
        case 64:
          shift = 102;
          break;
        case 65:
          shift = 133;
          break;
        case 66:
          shift = 20;
          break;
        case 67:
          shift = 19;
          break;
        case 68:
          shift = 28;
          break;
        case 69:
          shift = 155;
          break;
        case 70:
          shift = 212;
          break;
        case 71:
          shift = 73;
          break;
        case 72:
          shift = 167;
          break;
        case 73:
          shift = 130;
          break;
        case 74:
          shift = 244;
          break;
        case 75:
          shift = 135;
          break;
        case 76:
          shift = 194;
          break;
        case 77:
          shift = 95;
          break;
        case 78:
          shift = 164;
          break;
        case 79:
          shift = 188;
          break;
        case 80:
          shift = 116;
          break;
        case 81:
          shift = 37;
          break;
        case 82:
          shift = 128;
          break;
        case 83:
          shift = 104;
          break;
        case 84:
          shift = 21;
          break;
        case 85:
          shift = 246;
          break;
        case 86:
          shift = 35;
          break;
        case 87:
          shift = 16;
          break;
        case 88:
          shift = 249;
          break;
        case 89:
          shift = 136;
          break;
        case 90:
          shift = 87;
          break;
        case 91:
          shift = 3;
          break;
        case 92:
          shift = 233;
          break;
        case 93:
          shift = 178;
          break;
        case 94:
          shift = 103;
          break;
        case 95:
          shift = 10;
          break;
        case 96:
          shift = 127;
          break;
        case 97:
          shift = 66;
          break;
        case 98:
          shift = 146;
          break;
        case 99:
          shift = 210;
          break;
        case 100:
          shift = 247;
          break;
        case 101:
          shift = 114;
          break;
        case 102:
          shift = 218;
          break;
        case 103:
          shift = 106;
          break;
        case 104:
          shift = 76;
          break;
        case 105:
          shift = 13;
          break;
        case 106:
          shift = 243;
          break;
        case 107:
          shift = 83;
          break;
        case 108:
          shift = 173;
          break;
        case 109:
          shift = 195;
          break;
        case 110:
          shift = 41;
          break;
        case 111:
          shift = 138;
          break;
        case 112:
          shift = 39;
          break;
        case 113:
          shift = 34;
          break;
        case 114:
          shift = 137;
          break;
        case 115:
          shift = 75;
          break;
        case 116:
          shift = 110;
          break;
        case 117:
          shift = 44;
          break;
        case 118:
          shift = 181;
          break;
        case 119:
          shift = 143;
          break;
        case 120:
          shift = 29;
          break;
        case 121:
          shift = 132;
          break;
        case 122:
          shift = 230;
          break;
        case 123:
          shift = 200;
          break;
        case 124:
          shift = 108;
          break;
        case 125:
          shift = 224;
          break;
        case 126:
          shift = 25;
          break;
        case 127:
          shift = 78;
          break;
        case 128:
          shift = 187;
          break;
        case 129:
          shift = 245;
          break;
        case 130:
          shift = 52;
          break;
        case 131:
          shift = 222;
          break;
        case 132:
          shift = 15;
          break;
        case 133:
          shift = 158;
          break;
        case 134:
          shift = 115;
          break;
        case 135:
          shift = 168;
          break;
        case 136:
          shift = 2;
          break;
        case 137:
          shift = 201;
          break;
        case 138:
          shift = 250;
          break;
        case 139:
          shift = 204;
          break;
        case 140:
          shift = 62;
          break;
        case 141:
          shift = 196;
          break;
        case 142:
          shift = 120;
          break;
        case 143:
          shift = 88;
          break;
        case 144:
          shift = 229;
          break;
        case 145:
          shift = 215;
          break;
        case 146:
          shift = 36;
          break;
        case 147:
          shift = 93;
          break;
        case 148:
          shift = 55;
          break;
        case 149:
          shift = 208;
          break;
        case 150:
          shift = 17;
          break;
        case 151:
          shift = 192;
          break;
        case 152:
          shift = 72;
          break;
        case 153:
          shift = 77;
          break;
        case 154:
          shift = 255;
          break;
        case 155:
          shift = 177;
          break;
        case 156:
          shift = 65;
          break;
        case 157:
          shift = 7;
          break;
        case 158:
          shift = 238;
          break;
        case 159:
          shift = 98;
          break;
        case 160:
          shift = 4;
          break;
        case 161:
          shift = 8;
          break;
        case 162:
          shift = 161;
          break;
        case 163:
          shift = 84;
          break;
        case 164:
          shift = 99;
          break;
        case 165:
          shift = 58;
          break;
        case 166:
          shift = 49;
          break;
        case 167:
          shift = 70;
          break;
        case 168:
          shift = 197;
          break;
        case 169:
          shift = 38;
          break;
        case 170:
          shift = 81;
          break;
        case 171:
          shift = 121;
          break;
        case 172:
          shift = 199;
          break;
        case 173:
          shift = 101;
          break;
        case 174:
          shift = 235;
          break;
        case 175:
          shift = 12;
          break;
        case 176:
          shift = 109;
          break;
        case 177:
          shift = 90;
          break;
        case 178:
          shift = 22;
          break;
        case 179:
          shift = 214;
          break;
        case 180:
          shift = 174;
          break;
        case 181:
          shift = 68;
          break;
        case 182:
          shift = 27;
          break;
        case 183:
          shift = 223;
          break;
        case 184:
          shift = 96;
          break;
        case 185:
          shift = 147;
          break;
        case 186:
          shift = 175;
          break;
        case 187:
          shift = 129;
          break;
        case 188:
          shift = 86;
          break;
        case 189:
          shift = 80;
          break;
        case 190:
          shift = 237;
          break;
        case 191:
          shift = 160;
          break;
        case 192:
          shift = 71;
          break;
        case 193:
          shift = 151;
          break;
        case 194:
          shift = 48;
          break;
        case 195:
          shift = 107;
          break;
        case 196:
          shift = 51;
          break;
        case 197:
          shift = 154;
          break;
        case 198:
          shift = 50;
          break;
        case 199:
          shift = 225;
          break;
        case 200:
          shift = 182;
          break;
        case 201:
          shift = 24;
          break;
        case 202:
          shift = 112;
          break;
        case 203:
          shift = 239;
          break;
        case 204:
          shift = 149;
          break;
        case 205:
          shift = 117;
          break;
        case 206:
          shift = 221;
          break;
        case 207:
          shift = 0;
          break;
        case 208:
          shift = 18;
          break;
        case 209:
          shift = 213;
          break;
        case 210:
          shift = 190;
          break;
        case 211:
          shift = 140;
          break;
        case 212:
          shift = 31;
          break;
        case 213:
          shift = 191;
          break;
        case 214:
          shift = 23;
          break;
        case 215:
          shift = 209;
          break;
        case 216:
          shift = 97;
          break;
        case 217:
          shift = 157;
          break;
        case 218:
          shift = 126;
          break;
        case 219:
          shift = 79;
          break;
        case 220:
          shift = 122;
          break;
        case 221:
          shift = 113;
          break;
        case 222:
          shift = 166;
          break;
        case 223:
          shift = 253;
          break;
        case 224:
          shift = 85;
          break;
        case 225:
          shift = 242;
          break;
        case 226:
          shift = 148;
          break;
        case 227:
          shift = 176;
          break;
        case 228:
          shift = 216;
          break;
        case 229:
          shift = 193;
          break;
        case 230:
          shift = 92;
          break;
        case 231:
          shift = 220;
          break;
        case 232:
          shift = 32;
          break;
        case 233:
          shift = 145;
          break;
        case 234:
          shift = 165;
          break;
        case 235:
          shift = 45;
          break;
        case 236:
          shift = 26;
          break;
        case 237:
          shift = 231;
          break;
        case 238:
          shift = 74;
          break;
        case 239:
          shift = 172;
          break;
        case 240:
          shift = 56;
          break;
        case 241:
          shift = 47;
          break;
        case 242:
          shift = 118;
          break;
        case 243:
          shift = 227;
          break;
        case 244:
          shift = 241;
          break;
        case 245:
          shift = 217;
          break;
        case 246:
          shift = 69;
          break;
        case 247:
          shift = 53;
          break;
        case 248:
          shift = 153;
          break;
        case 249:
          shift = 54;
          break;
        case 250:
          shift = 134;
          break;
        case 251:
          shift = 67;
          break;
        case 252:
          shift = 240;
          break;
        case 253:
          shift = 254;
          break;
        case 254:
          shift = 159;
      }

      int lowByte = seed & 255;
      int evenKey = lowByte - shift;

      if (evenKey < 0) evenKey += 256;

      int highByte = (seed & 65535) >>> 8;
      int oddKey = highByte - shift;

      if (oddKey < 0) oddKey += 256;

      for (int index = 0; index < chars.length; index++) {
        int parity = index % 2;

        if (parity == 0) {
          chars[index] = (char) (chars[index] ^ evenKey);
          evenKey = (evenKey >>> 3 | evenKey << 5) ^ chars[index];
          evenKey &= 255;
        } else {
          chars[index] = (char) (chars[index] ^ oddKey);
          oddKey = (oddKey >>> 3 | oddKey << 5) ^ chars[index];
          oddKey &= 255;
        }
      }

      decodedCache[slot] = new String(chars).intern();
    }

    return decodedCache[slot];
  }
}
