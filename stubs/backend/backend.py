#!/usr/bin/env python3
"""Plain stand-in for the signage backend (a server that commands devices; it is not rebuilt).

A small HTTP server, Python 3 standard library only. It keeps what it is told (the devices that
registered and whether they are approved, the tokens it issued and when they expire, the payloads,
device groups, presentation groups and problem devices it was given, the reports and uploads it
received) and answers from that. Point the app's Retrofit base URLs at http://127.0.0.1:<port>/api/
(both the main and the upload host may be this server).

Start:  python3 stubs/backend/backend.py --port 0 --data stubs/backend/example.json \
            --media <dir> --store <dir> [--approve-all] [--token-ttl 3600] [--refresh-ttl 2592000]
            [--mqtt 127.0.0.1:1883]
  --port 0 picks a free port. The first stdout line is `PORT <n>`, the second `STORE <dir>`.
  --data   JSON file: {"payloads": {"default": {...}, "<appId>": {...}}, "deviceGroups": [...],
           "presentationGroups": [...], "problemDevices": [...]}. Served as given; the text
           "{base}" in any served string becomes http://<Host header>, e.g. "{base}/media/a.png".
  --media  directory served under /media/ (GET/HEAD, byte ranges).
  --store  directory for uploads (served under /uploads/), <kind>.jsonl of every report and
           state.json (the devices and their tokens, kept from one run to the next);
           a fresh temporary directory when left out.
  --approve-all  devices are approved when they register; otherwise POST /admin/devices/<appId>/approve.
  --token-ttl / --refresh-ttl  lifetime in seconds of access / refresh tokens.
  --mqtt   host:port of the MQTT broker (e.g. mosquitto) that device commands are published to.

Tokens are JWT-shaped (base64url header.payload.signature, HS256 with a key made at start); the
payload holds sub = the device's appId, deviceId, typ ("access"/"refresh"), iat, exp (seconds).
Errors answer {"message": ..., "error": CODE}. Codes: INVALID_TOKEN / TOKEN_EXPIRED (401),
DEVICE_NOT_FOUND (404: unknown registration id, or a token whose device was deleted),
DEVICE_NOT_APPROVED (403), BAD_REQUEST (400), NOT_FOUND (404), INTERNAL_ERROR (500 or a set failure).

API (base /api/). "auth" = needs `Authorization: Bearer <access token>`; the others need none.
  GET  v3/devices/ping                          -> {"status": "UP", "time": <epoch ms>}
  POST v3/devices/register          {"appId", "fcmToken"} -> {"id": <long>, "deviceToken": <string>}
       (again with a known appId: same id and deviceToken, fcmToken updated)
  GET  v3/devices/registration/{registrationId} (= deviceToken, or the id)
       -> {"status": "PENDING", "refreshToken": ""} | {"status": "APPROVED", "refreshToken": <new>}
  POST v3/devices/refresh           {"refreshToken"} -> {"accessToken", "refreshToken"} (the used
       refresh token is revoked; 401 when it is unknown, revoked or expired)
  POST v3/devices/refresh/session   no body; Authorization: Bearer <refresh or access token>
       -> {"accessToken", "refreshToken"} (a presented refresh token is revoked)
  GET  v3/devices/payloads                  auth -> the device's payload (payloads[appId] or
       payloads["default"]); clears its pending payload command
  GET  v3/devices/payloads/pending-commands auth -> {"hasPendingPayloadCommand": bool}
  GET  v3/devices/groups/{payloadId}        auth -> the device group with that id (looked up in
       deviceGroups, presentationGroups, then each payload's "deviceGroup")
  GET  v3/devices/presentation-groups?page=0&size=20  auth (page counts from 0)
       -> {"content": [group...], "page", "totalElements", "totalPages"}
  GET  v3/devices/problem-devices           auth -> [{"id", "problemDeviceName", "problemType"}]
  GET  v3/devices/datetime                  auth -> {"epoch": <ms>, "tz": "UTC", "server": <host
       name>, "utc": "<ISO-8601>Z", "receivedAt": <ms request read>, "sentAt": <ms answer sent>}
  POST v3/devices/activities   {DeviceActivitiesRq} auth -> {"id": <n>, "receivedAt": <ms>}
  POST v3/devices/info         {DeviceInfoRq}       auth -> same (also kept as the device's info)
  PUT  v3/devices/activity     {UpdateActivityRq}   auth -> same (also kept as the device's activity)
  POST v3/devices/advertising  [AdvertisingRequest...] auth -> {"received": <n>, "total": <rows>}
  POST v3/devices/sounds       multipart (any fields, any file parts) or JSON  auth
       -> {"id", "receivedAt", "fields", "files": [{"fileName", "size", "contentType", "fullPath"}]}
  POST v3/devices/sounds/info  {SoundInfoRq}        auth -> {"id", "receivedAt"}
  POST v3/devices/screenshots  multipart, one file part (any name; a raw image body works too) auth
       -> {"id", "size", "filePath", "fileName", "contentType", "createdDate", "fullPath"}
  POST v3/devices/frames       multipart: batchId, contentId, oldId, isFinished ("true"/"false"),
       files (one part per file)  auth
       -> {"id", "batchId", "contentId", "oldId", "isFinished": bool, "files": [...], "batchFiles": <n>}
Other: GET /media/<path> (the --media files), GET /uploads/<path> (the stored uploads).

Admin (no auth, JSON):
  GET    /admin/state                       devices, data, failures, tokens and received counts
  GET    /admin/devices                     the registered devices
  POST   /admin/devices/<appId>/approve     {"approved": true|false} (default true)
  DELETE /admin/devices/<appId>             forget it: its tokens then answer DEVICE_NOT_FOUND
  POST   /admin/devices/<appId>/pending     {"hasPendingPayloadCommand": true|false} (default true)
  POST   /admin/devices/<appId>/expire      {"kind": "access"|"refresh"|"all"} (default access):
                                            its tokens of that kind expire now
  POST   /admin/devices/<appId>/command     a device command, e.g. {"command": "SEEK", "value": 40}
                                            (format: app/rows/MyMqttCallbackHandler.kt), published
                                            as given to /topic/<appId> on the --mqtt broker, QoS 1
  GET    /admin/tokens                      every token issued, with appId, kind, exp, revoked
  GET    /admin/data  | PUT /admin/data     all the data (PUT replaces it; keys left out are emptied)
  GET|PUT /admin/data/<key>                 one of payloads, deviceGroups, presentationGroups,
                                            problemDevices
  GET|PUT /admin/fail                       {"<api path>": <status>}, e.g. {"v3/devices/payloads": 500};
                                            those calls answer that status; {} clears
  GET    /admin/received[/<kind>]           reports: activities, info, activity, advertising,
                                            sounds, soundInfo, screenshots, frames
  GET    /admin/requests                    every request: time, method, path, status, appId
"""
import argparse
import base64
import hashlib
import hmac
import json
import mimetypes
import os
import re
import secrets
import signal
import socket
import struct
import tempfile
import threading
import time
from datetime import datetime, timezone
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlsplit

DATA_KEYS = ("payloads", "deviceGroups", "presentationGroups", "problemDevices")
KINDS = ("activities", "info", "activity", "advertising", "sounds", "soundInfo", "screenshots", "frames")
OPEN = ("ping", "register", "registration", "refresh", "refresh_session")
ROUTES = [(m, re.compile(p + "$"), name) for m, p, name in (
    ("GET", r"v3/devices/ping", "ping"),
    ("POST", r"v3/devices/register", "register"),
    ("GET", r"v3/devices/registration/([^/]+)", "registration"),
    ("POST", r"v3/devices/refresh", "refresh"),
    ("POST", r"v3/devices/refresh/session", "refresh_session"),
    ("GET", r"v3/devices/payloads", "payload"),
    ("GET", r"v3/devices/payloads/pending-commands", "pending"),
    ("GET", r"v3/devices/groups/(-?\d+)", "group"),
    ("GET", r"v3/devices/presentation-groups", "presentation_groups"),
    ("GET", r"v3/devices/problem-devices", "problem_devices"),
    ("GET", r"v3/devices/datetime", "datetime"),
    ("POST", r"v3/devices/activities", "activities"),
    ("POST", r"v3/devices/info", "info"),
    ("PUT", r"v3/devices/activity", "activity"),
    ("POST", r"v3/devices/advertising", "advertising"),
    ("POST", r"v3/devices/sounds", "sounds"),
    ("POST", r"v3/devices/sounds/info", "soundInfo"),
    ("POST", r"v3/devices/screenshots", "screenshots"),
    ("POST", r"v3/devices/frames", "frames"),
)]


class ApiError(Exception):
    def __init__(self, status, message, error):
        super().__init__(message)
        self.status, self.message, self.error = status, message, error


def now_ms():
    return int(time.time() * 1000)


def b64url(raw):
    return base64.urlsafe_b64encode(raw).rstrip(b"=").decode()


def parse_json(body):
    try:
        return json.loads(body.decode("utf-8")) if body.strip() else None
    except ValueError:
        raise ApiError(400, "Body is not JSON", "BAD_REQUEST")


def parse_multipart(content_type, body):
    """Splits a multipart/form-data body into its text fields and its file parts."""
    fields, files = {}, []
    boundary = re.search(r'boundary="?([^";]+)"?', content_type)
    if not boundary:
        raise ApiError(400, "Multipart body without a boundary", "BAD_REQUEST")
    for part in body.split(b"--" + boundary.group(1).encode())[1:]:
        if part.startswith(b"--"):
            break
        head, _, data = part.lstrip(b"\r\n").partition(b"\r\n\r\n")
        data = data[:-2] if data.endswith(b"\r\n") else data
        head = head.decode("utf-8", "replace")
        name = re.search(r'[; ]name="([^"]*)"', head)
        filename = re.search(r'filename="([^"]*)"', head)
        ctype = re.search(r"(?im)^content-type:\s*(\S+)", head)
        if filename:
            files.append({"field": name.group(1) if name else "", "fileName": filename.group(1),
                          "contentType": ctype.group(1) if ctype else "application/octet-stream",
                          "data": data})
        elif name:
            fields[name.group(1)] = data.decode("utf-8", "replace")
    return fields, files


def mqtt_publish(broker, topic, payload):
    """Publishes payload at QoS 1 with the least of an MQTT 3.1.1 client: CONNECT, PUBLISH, PUBACK, DISCONNECT."""
    def field(raw):
        return struct.pack("!H", len(raw)) + raw

    def packet(head, body):
        size, n = b"", len(body)
        while True:
            n, digit = divmod(n, 128)
            size += bytes([digit | (0x80 if n else 0)])
            if not n:
                return bytes([head]) + size + body

    host, _, port = broker.rpartition(":")
    with socket.create_connection((host, int(port)), timeout=10) as conn:
        answers = conn.makefile("rb")
        conn.sendall(packet(0x10, field(b"MQTT") + bytes([4, 2]) + struct.pack("!H", 30) + field(b"backend-stand-in")))
        if answers.read(4)[3:] != b"\0":
            raise ApiError(502, "The MQTT broker refused the connection", "MQTT_ERROR")
        conn.sendall(packet(0x32, field(topic.encode()) + struct.pack("!H", 1) + payload))
        answers.read(4)  # PUBACK
        conn.sendall(packet(0xE0, b""))


class Backend:
    def __init__(self, args):
        self.lock = threading.RLock()
        self.secret = secrets.token_bytes(32)
        self.approve_all, self.token_ttl, self.refresh_ttl = args.approve_all, args.token_ttl, args.refresh_ttl
        self.media, self.mqtt = args.media, args.mqtt
        self.store = args.store or tempfile.mkdtemp(prefix="backend-store-")
        os.makedirs(self.store, exist_ok=True)
        data = {}
        if args.data:
            with open(args.data, encoding="utf-8") as f:
                data = json.load(f)
        self.data = self.fill_data(data)
        self.devices = {}     # appId -> device
        self.tokens = {}      # token -> {appId, deviceId, kind, exp, revoked}
        self.received = {k: [] for k in KINDS}
        self.requests = []
        self.fail = {}        # api path -> status
        self.next_id = 1
        self.saved = 0        # files saved so far (numbers their names)
        # With --store the devices and their tokens outlive a run (state.json, written at exit).
        self.state = os.path.join(self.store, "state.json") if args.store else None
        if self.state and os.path.exists(self.state):
            with open(self.state, encoding="utf-8") as f:
                saved = json.load(f)
            self.secret = bytes.fromhex(saved["secret"])
            self.devices, self.tokens, self.next_id = saved["devices"], saved["tokens"], saved["nextId"]

    def save_state(self):
        if self.state:
            with self.lock, open(self.state, "w", encoding="utf-8") as f:
                json.dump({"secret": self.secret.hex(), "devices": self.devices, "tokens": self.tokens,
                           "nextId": self.next_id}, f)

    @staticmethod
    def fill_data(data):
        if not isinstance(data, dict):
            raise ApiError(400, "Data must be a JSON object", "BAD_REQUEST")
        return {k: data.get(k, {} if k == "payloads" else []) for k in DATA_KEYS}

    # Tokens

    def issue(self, dev, kind):
        now = time.time()
        exp = now + (self.token_ttl if kind == "access" else self.refresh_ttl)
        head = b64url(json.dumps({"alg": "HS256", "typ": "JWT"}, separators=(",", ":")).encode())
        claims = {"sub": dev["appId"], "deviceId": dev["id"], "typ": kind, "iat": int(now),
                  "exp": int(exp), "jti": secrets.token_hex(8)}
        body = b64url(json.dumps(claims, separators=(",", ":")).encode())
        sig = b64url(hmac.new(self.secret, (head + "." + body).encode(), hashlib.sha256).digest())
        token = head + "." + body + "." + sig
        self.tokens[token] = {"appId": dev["appId"], "deviceId": dev["id"], "kind": kind, "exp": exp,
                              "revoked": False}
        return token

    def pair(self, dev):
        return {"accessToken": self.issue(dev, "access"), "refreshToken": self.issue(dev, "refresh")}

    def check(self, token, kinds):
        """Returns (device, token record) for a live token; raises the error the app must see."""
        rec = self.tokens.get(token)
        if rec is None or rec["revoked"] or rec["kind"] not in kinds:
            raise ApiError(401, "Unknown token", "INVALID_TOKEN")
        if rec["exp"] <= time.time():
            raise ApiError(401, "Token expired", "TOKEN_EXPIRED")
        dev = self.devices.get(rec["appId"])
        if dev is None or dev["id"] != rec["deviceId"]:
            raise ApiError(404, "Device not found", "DEVICE_NOT_FOUND")
        if not dev["approved"]:
            raise ApiError(403, "Device is not approved", "DEVICE_NOT_APPROVED")
        return dev, rec

    # Device API

    def api(self, method, path, headers, body, query, ctx):
        for m, pattern, name in ROUTES:
            match = pattern.match(path)
            if match and m == method:
                break
        else:
            raise ApiError(404, "No endpoint " + method + " " + path, "NOT_FOUND")
        with self.lock:
            if path in self.fail:
                raise ApiError(int(self.fail[path]), "Failure set through /admin/fail", "INTERNAL_ERROR")
            bearer = headers.get("Authorization", "")
            bearer = bearer[7:].strip() if bearer.startswith("Bearer ") else ""
            dev = None
            if name not in OPEN:
                dev, _ = self.check(bearer, ("access",))
                dev["lastSeen"] = now_ms()
                ctx["appId"] = dev["appId"]
            return getattr(self, "api_" + name)(dev, match, body, headers, query, ctx)

    def api_ping(self, dev, match, body, headers, query, ctx):
        return {"status": "UP", "time": now_ms()}

    def api_register(self, dev, match, body, headers, query, ctx):
        rq = parse_json(body) or {}
        app_id = str(rq.get("appId") or "")
        if not app_id:
            raise ApiError(400, "appId is required", "BAD_REQUEST")
        ctx["appId"] = app_id
        dev = self.devices.get(app_id)
        if dev is None:
            dev = {"id": self.next_id, "appId": app_id, "deviceToken": secrets.token_hex(16),
                   "approved": self.approve_all, "registeredAt": now_ms(), "lastSeen": now_ms(),
                   "pendingPayloadCommand": False, "info": None, "activity": None}
            self.next_id += 1
            self.devices[app_id] = dev
        dev["fcmToken"] = rq.get("fcmToken") or ""
        return {"id": dev["id"], "deviceToken": dev["deviceToken"]}

    def api_registration(self, dev, match, body, headers, query, ctx):
        reg = match.group(1)
        dev = next((d for d in self.devices.values() if reg in (d["deviceToken"], str(d["id"]))), None)
        if dev is None:
            raise ApiError(404, "Device not found", "DEVICE_NOT_FOUND")
        ctx["appId"] = dev["appId"]
        if not dev["approved"]:
            return {"status": "PENDING", "refreshToken": ""}
        return {"status": "APPROVED", "refreshToken": self.issue(dev, "refresh")}

    def api_refresh(self, dev, match, body, headers, query, ctx):
        rq = parse_json(body) or {}
        dev, rec = self.check(str(rq.get("refreshToken") or ""), ("refresh",))
        ctx["appId"] = dev["appId"]
        rec["revoked"] = True
        return self.pair(dev)

    def api_refresh_session(self, dev, match, body, headers, query, ctx):
        bearer = headers.get("Authorization", "")
        dev, rec = self.check(bearer[7:].strip() if bearer.startswith("Bearer ") else "", ("refresh", "access"))
        ctx["appId"] = dev["appId"]
        if rec["kind"] == "refresh":
            rec["revoked"] = True
        return self.pair(dev)

    def api_payload(self, dev, match, body, headers, query, ctx):
        payloads = self.data["payloads"]
        payload = payloads.get(dev["appId"], payloads.get("default"))
        if payload is None:
            raise ApiError(404, "No payload for this device", "PAYLOAD_NOT_FOUND")
        dev["pendingPayloadCommand"] = False
        return payload

    def api_pending(self, dev, match, body, headers, query, ctx):
        return {"hasPendingPayloadCommand": dev["pendingPayloadCommand"]}

    def api_group(self, dev, match, body, headers, query, ctx):
        wanted = int(match.group(1))
        groups = self.data["deviceGroups"] + self.data["presentationGroups"] + [
            p.get("deviceGroup") for p in self.data["payloads"].values() if isinstance(p, dict)]
        for group in groups:
            if isinstance(group, dict) and group.get("id") == wanted:
                return group
        raise ApiError(404, "No device group " + str(wanted), "DEVICE_GROUP_NOT_FOUND")

    def api_presentation_groups(self, dev, match, body, headers, query, ctx):
        try:
            page = int(query.get("page", ["0"])[0])
            size = max(1, int(query.get("size", ["20"])[0]))
        except ValueError:
            raise ApiError(400, "page and size must be numbers", "BAD_REQUEST")
        groups = self.data["presentationGroups"]
        return {"content": groups[page * size:(page + 1) * size], "page": page,
                "totalElements": len(groups), "totalPages": (len(groups) + size - 1) // size}

    def api_problem_devices(self, dev, match, body, headers, query, ctx):
        return self.data["problemDevices"]

    def api_datetime(self, dev, match, body, headers, query, ctx):
        now = datetime.now(timezone.utc)
        return {"epoch": int(now.timestamp() * 1000), "tz": "UTC", "server": socket.gethostname(),
                "utc": now.isoformat(timespec="milliseconds").replace("+00:00", "Z"),
                "receivedAt": ctx["receivedAt"], "sentAt": now_ms()}

    def keep(self, kind, dev, record):
        record = dict({"id": len(self.received[kind]) + 1, "appId": dev["appId"], "deviceId": dev["id"],
                       "receivedAt": now_ms()}, **record)
        self.received[kind].append(record)
        with open(os.path.join(self.store, kind + ".jsonl"), "a", encoding="utf-8") as f:
            f.write(json.dumps(record) + "\n")
        return record

    def save_file(self, folder, part):
        self.saved += 1
        rel = os.path.join(folder, "%d_%s" % (self.saved, os.path.basename(part["fileName"]) or "upload.bin"))
        os.makedirs(os.path.join(self.store, folder), exist_ok=True)
        with open(os.path.join(self.store, rel), "wb") as f:
            f.write(part["data"])
        return {"fileName": part["fileName"], "size": len(part["data"]), "contentType": part["contentType"],
                "filePath": rel, "fullPath": "{base}/uploads/" + rel.replace(os.sep, "/")}

    def report(self, kind, dev, body):
        rec = self.keep(kind, dev, {"body": parse_json(body)})
        return {"id": rec["id"], "receivedAt": rec["receivedAt"]}

    def api_activities(self, dev, match, body, headers, query, ctx):
        return self.report("activities", dev, body)

    def api_info(self, dev, match, body, headers, query, ctx):
        dev["info"] = parse_json(body)
        return self.report("info", dev, body)

    def api_activity(self, dev, match, body, headers, query, ctx):
        dev["activity"] = parse_json(body)
        return self.report("activity", dev, body)

    def api_soundInfo(self, dev, match, body, headers, query, ctx):
        return self.report("soundInfo", dev, body)

    def api_advertising(self, dev, match, body, headers, query, ctx):
        rows = parse_json(body)
        if not isinstance(rows, list):
            raise ApiError(400, "Expected a JSON array of proof-of-play rows", "BAD_REQUEST")
        for row in rows:
            self.keep("advertising", dev, {"row": row})
        total = sum(1 for r in self.received["advertising"] if r["appId"] == dev["appId"])
        return {"received": len(rows), "total": total}

    def parts(self, headers, body, raw_name):
        ctype = headers.get("Content-Type", "")
        if ctype.startswith("multipart/"):
            return parse_multipart(ctype, body)
        ext = mimetypes.guess_extension(ctype.split(";")[0].strip()) or ".bin"
        return {}, [{"field": "", "fileName": raw_name + ext, "contentType": ctype or "application/octet-stream",
                     "data": body}]

    def api_sounds(self, dev, match, body, headers, query, ctx):
        if headers.get("Content-Type", "").startswith("application/json"):
            fields, files = {"body": parse_json(body)}, []
        else:
            fields, files = self.parts(headers, body, "sound")
        saved = [self.save_file(os.path.join("sounds", dev["appId"]), p) for p in files]
        rec = self.keep("sounds", dev, {"fields": fields, "files": saved})
        return {"id": rec["id"], "receivedAt": rec["receivedAt"], "fields": fields, "files": saved}

    def api_screenshots(self, dev, match, body, headers, query, ctx):
        _, files = self.parts(headers, body, "screenshot")
        if not files:
            raise ApiError(400, "No file part in the screenshot upload", "BAD_REQUEST")
        saved = self.save_file(os.path.join("screenshots", dev["appId"]), files[0])
        rec = self.keep("screenshots", dev, saved)
        return dict(saved, id=rec["id"], createdDate=datetime.fromtimestamp(
            rec["receivedAt"] / 1000, timezone.utc).isoformat(timespec="seconds").replace("+00:00", "Z"))

    def api_frames(self, dev, match, body, headers, query, ctx):
        fields, files = self.parts(headers, body, "frame")
        batch = fields.get("batchId", "")
        folder = os.path.join("frames", dev["appId"], os.path.basename(batch) or "nobatch")
        saved = [self.save_file(folder, p) for p in files]
        rec = self.keep("frames", dev, {"batchId": batch, "contentId": fields.get("contentId", ""),
                                        "oldId": fields.get("oldId", ""),
                                        "isFinished": fields.get("isFinished") == "true", "files": saved})
        batch_files = sum(len(r["files"]) for r in self.received["frames"]
                          if r["appId"] == dev["appId"] and r["batchId"] == batch)
        return dict(rec, batchFiles=batch_files)

    # Admin

    def admin(self, method, path, body):
        parts = [p for p in path.split("/") if p]
        rq = parse_json(body)
        rq = {} if rq is None else rq
        with self.lock:
            if method == "GET" and parts == ["state"]:
                return {"devices": list(self.devices.values()), "data": self.data, "fail": self.fail,
                        "tokens": len(self.tokens), "received": {k: len(v) for k, v in self.received.items()},
                        "store": self.store}
            if method == "GET" and parts == ["devices"]:
                return list(self.devices.values())
            if len(parts) >= 2 and parts[0] == "devices":
                dev = self.devices.get(parts[1])
                if dev is None:
                    raise ApiError(404, "Device not found", "DEVICE_NOT_FOUND")
                if method == "DELETE" and len(parts) == 2:
                    return self.devices.pop(parts[1])
                if method == "POST" and parts[2:] == ["approve"]:
                    dev["approved"] = bool(rq.get("approved", True))
                    return dev
                if method == "POST" and parts[2:] == ["pending"]:
                    dev["pendingPayloadCommand"] = bool(rq.get("hasPendingPayloadCommand", True))
                    return dev
                if method == "POST" and parts[2:] == ["expire"]:
                    kind = rq.get("kind", "access")
                    hit = [t for t in self.tokens.values()
                           if t["appId"] == dev["appId"] and kind in (t["kind"], "all")]
                    for t in hit:
                        t["exp"] = min(t["exp"], time.time())
                    return {"expired": len(hit)}
                if method == "POST" and parts[2:] == ["command"]:
                    mqtt_publish(self.mqtt, "/topic/" + dev["appId"], body)
                    return {"published": "/topic/" + dev["appId"]}
            if method == "GET" and parts == ["tokens"]:
                return [dict(rec, token=tok) for tok, rec in self.tokens.items()]
            if parts[:1] == ["data"] and len(parts) <= 2:
                key = parts[1] if len(parts) == 2 else None
                if key is not None and key not in DATA_KEYS:
                    raise ApiError(404, "No data key " + key, "NOT_FOUND")
                if method == "PUT" and key is None:
                    self.data = self.fill_data(rq)
                elif method == "PUT":
                    self.data[key] = rq
                if method in ("GET", "PUT"):
                    return self.data if key is None else self.data[key]
            if parts == ["fail"] and method in ("GET", "PUT"):
                if method == "PUT":
                    self.fail = {k: int(v) for k, v in rq.items()}
                return self.fail
            if method == "GET" and parts[:1] == ["received"] and len(parts) <= 2:
                if len(parts) == 1:
                    return self.received
                if parts[1] in self.received:
                    return self.received[parts[1]]
            if method == "GET" and parts == ["requests"]:
                return self.requests
        raise ApiError(404, "No admin endpoint " + method + " /admin/" + path, "NOT_FOUND")


class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"

    def do_GET(self):
        self.route(self.command)

    do_HEAD = do_POST = do_PUT = do_DELETE = do_GET

    def read_body(self):
        if self.headers.get("Transfer-Encoding", "").lower() == "chunked":
            out = b""
            while True:
                size = int(self.rfile.readline().split(b";")[0].strip() or b"0", 16)
                if size == 0:
                    while self.rfile.readline() not in (b"\r\n", b"\n", b""):
                        pass
                    return out
                out += self.rfile.read(size)
                self.rfile.readline()
        length = int(self.headers.get("Content-Length") or 0)
        return self.rfile.read(length) if length else b""

    def route(self, method):
        backend = self.server.backend
        ctx = {"receivedAt": now_ms(), "appId": None}
        url = urlsplit(self.path)
        path = unquote(url.path)
        body = self.read_body()
        try:
            if path.startswith("/media/") and method in ("GET", "HEAD"):
                status = self.send_file(backend.media, path[len("/media/"):], method)
            elif path.startswith("/uploads/") and method in ("GET", "HEAD"):
                status = self.send_file(backend.store, path[len("/uploads/"):], method)
            else:
                if path.startswith("/admin/"):
                    result = backend.admin(method, path[len("/admin/"):], body)
                elif path.startswith("/api/"):
                    result = backend.api(method, path[len("/api/"):], self.headers, body,
                                         parse_qs(url.query), ctx)
                else:
                    raise ApiError(404, "No endpoint " + method + " " + path, "NOT_FOUND")
                status = self.send_json(200, result)
        except ApiError as e:
            status = self.send_json(e.status, {"message": e.message, "error": e.error})
        except (BrokenPipeError, ConnectionResetError):
            status = 0  # the client went away (a player dropping a media stream)
        except Exception as e:  # a fault of this server: answered like the backend's own 500
            status = self.send_json(500, {"message": str(e) or type(e).__name__, "error": "INTERNAL_ERROR"})
        with backend.lock:
            backend.requests.append({"time": ctx["receivedAt"], "method": method, "path": self.path,
                                     "status": status, "appId": ctx["appId"]})

    def send_json(self, status, value):
        base = "http://" + (self.headers.get("Host") or "%s:%d" % self.server.server_address[:2])
        with self.server.backend.lock:
            text = json.dumps(value)
        raw = text.replace("{base}", base).encode("utf-8")
        self.send_response(status)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(raw)))
        self.end_headers()
        self.wfile.write(raw)
        return status

    def send_file(self, root, rel, method):
        full = os.path.realpath(os.path.join(root or "", rel))
        if not root or not full.startswith(os.path.realpath(root) + os.sep) or not os.path.isfile(full):
            raise ApiError(404, "No file " + rel, "NOT_FOUND")
        size = os.path.getsize(full)
        start, end, status = 0, size - 1, 200
        wanted = re.match(r"bytes=(\d*)-(\d*)$", self.headers.get("Range", ""))
        if wanted and size and (wanted.group(1) or wanted.group(2)):
            if wanted.group(1):
                start = int(wanted.group(1))
                end = min(int(wanted.group(2)), size - 1) if wanted.group(2) else size - 1
            else:
                start = max(0, size - int(wanted.group(2)))
            if start > end:
                raise ApiError(416, "Range not satisfiable", "BAD_REQUEST")
            status = 206
        self.send_response(status)
        self.send_header("Content-Type", mimetypes.guess_type(full)[0] or "application/octet-stream")
        self.send_header("Content-Length", str(end - start + 1))
        self.send_header("Accept-Ranges", "bytes")
        if status == 206:
            self.send_header("Content-Range", "bytes %d-%d/%d" % (start, end, size))
        self.end_headers()
        if method != "HEAD":
            with open(full, "rb") as f:
                f.seek(start)
                left = end - start + 1
                while left > 0:
                    chunk = f.read(min(65536, left))
                    if not chunk:
                        break
                    self.wfile.write(chunk)
                    left -= len(chunk)
        return status


def main():
    parser = argparse.ArgumentParser(description="Plain stand-in for the signage backend.")
    parser.add_argument("--host", default="127.0.0.1")
    parser.add_argument("--port", type=int, default=8080, help="0 picks a free port")
    parser.add_argument("--data", help="JSON file with payloads, deviceGroups, presentationGroups, problemDevices")
    parser.add_argument("--store", help="directory for uploads and received reports")
    parser.add_argument("--media", help="directory served under /media/")
    parser.add_argument("--mqtt", default="127.0.0.1:1883", help="host:port of the MQTT broker for commands")
    parser.add_argument("--approve-all", action="store_true", help="approve devices when they register")
    parser.add_argument("--token-ttl", type=float, default=3600, help="access token lifetime, seconds")
    parser.add_argument("--refresh-ttl", type=float, default=30 * 24 * 3600, help="refresh token lifetime, seconds")
    args = parser.parse_args()
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    server.daemon_threads = True
    server.backend = Backend(args)
    print("PORT %d" % server.server_address[1], flush=True)
    print("STORE %s" % server.backend.store, flush=True)
    signal.signal(signal.SIGTERM, lambda *_: (server.backend.save_state(), os._exit(0)))
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        server.backend.save_state()


if __name__ == "__main__":
    main()
