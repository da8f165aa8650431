#!/usr/bin/env python3
"""Stand-in servers for the outside hosts the app talks to, all on 127.0.0.1 (stdlib only).

  18080  the app's own API server: OAuth2 token endpoint, the /api/* JSON endpoints (envelope
         {"Code","Message","Data"}), and the picture files the albums point at (/img/<name>.png and
         .gif are generated placeholder images, /avatar/<userId>_<n>.jpg is a user's n-th uploaded avatar).
  18081  the Changyan comment service (sign-in by OAuth2 code, topics, comments, shares, support).
  18082  the analytics log endpoint (POST /pd?appkey=... with content=<base64>).

Seed data (sections, albums and photos, links, about page, version, launch images) is read from
small files in stubs/data/ (or --data DIR); users, tokens, subscriptions, feedback, tracks, avatars,
comments and log payloads are kept in memory. Each port has POST /admin/reset (reload seed data,
clear state) and GET /admin/state (the kept state as JSON) for tests.

Run from the repo root:  python3 stubs/server.py [--data DIR] [--verbose]
"""
import argparse, base64, binascii, hashlib, json, os, re, secrets, struct, sys, threading, time, traceback, zlib
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, unquote, urlencode, urlsplit

HOST = "127.0.0.1"
API_PORT, CY_PORT, LOG_PORT = 18080, 18081, 18082
BASE = "http://%s:%d" % (HOST, API_PORT)
JSON_TYPE = "application/json; charset=utf-8"

def now_ms():
	return int(time.time() * 1000)

def b64decode(text):
	"""Decodes base64 sent as form data: tolerates url-encoding, '+' turned into ' ', newlines,
	url-safe letters, a data: prefix and missing padding. Raises ValueError when it is not base64."""
	s = unquote(text) if "%" in text else text
	s = re.sub(r"^\s*data:[^,]*,", "", s).replace(" ", "+")
	s = re.sub(r"[\r\n\t]", "", s).replace("-", "+").replace("_", "/")
	s += "=" * (-len(s) % 4)
	try:
		return base64.b64decode(s, validate=True)
	except binascii.Error as e:
		raise ValueError("not base64: %s" % e)

# ---------------------------------------------------------------- pictures
def colour(name):
	"""A stable mid-tone colour for a picture name."""
	return bytes(64 + b % 160 for b in hashlib.md5(name.encode("utf-8")).digest()[:3])

def picture_size(name, default):
	"""'p1011_480x360' asks for 480x360 (at most 1024 a side); otherwise the default size."""
	m = re.search(r"_(\d{1,4})x(\d{1,4})$", name)
	return (min(int(m.group(1)), 1024) or 1, min(int(m.group(2)), 1024) or 1) if m else default

def make_png(rgb, w, h):
	"""A solid-colour 8-bit RGB PNG."""
	def chunk(kind, data):
		return struct.pack(">I", len(data)) + kind + data + struct.pack(">I", zlib.crc32(kind + data) & 0xFFFFFFFF)
	rows = (b"\x00" + rgb * w) * h
	return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0))
			+ chunk(b"IDAT", zlib.compress(rows)) + chunk(b"IEND", b""))

def make_gif(rgb, w, h):
	"""A solid-colour GIF89a. Every pixel is colour 0; the LZW stream sends a clear code before
	each pixel, so codes stay 3 bits wide and the code table never grows."""
	bits = nbits = 0
	data = bytearray()
	for code in [4, 0] * (w * h) + [5]:
		bits |= code << nbits
		nbits += 3
		while nbits >= 8:
			data.append(bits & 0xFF)
			bits >>= 8
			nbits -= 8
	if nbits:
		data.append(bits)
	blocks = b"".join(bytes([len(data[i:i + 255])]) + bytes(data[i:i + 255]) for i in range(0, len(data), 255))
	return (b"GIF89a" + struct.pack("<HHBBB", w, h, 0x80, 0, 0) + rgb + b"\xff\xff\xff"
			+ b"," + struct.pack("<HHHHB", 0, 0, w, h, 0) + b"\x02" + blocks + b"\x00;")

# ---------------------------------------------------------------- HTTP plumbing
class HttpError(Exception):
	"""Ends a request with this status and JSON body."""
	def __init__(self, status, body):
		Exception.__init__(self, body)
		self.status, self.body = status, body

class BadParam(Exception):
	pass

class Request:
	def __init__(self, method, path, params, raw, headers):
		self.method, self.path, self.params, self.raw, self.headers = method, path, params, raw, headers

	def one(self, *names):
		"""The first non-empty value of the first name present."""
		for n in names:
			for v in self.params.get(n, []):
				if v != "":
					return v
		return None

	def many(self, name):
		"""Repeated parameters (a=1&a=2)."""
		return [v.strip() for v in self.params.get(name, []) if v.strip()]

	def int(self, default, *names):
		v = self.one(*names)
		if v is None:
			return default
		try:
			return int(v)
		except ValueError:
			raise BadParam("bad value for %s: %s" % (names[0], v))

	def ints(self, name):
		try:
			return [int(v) for v in self.many(name)]
		except ValueError:
			raise BadParam("bad value for %s" % name)

def reply(status, obj, headers=None):
	return status, JSON_TYPE, json.dumps(obj, ensure_ascii=False).encode("utf-8"), headers or {}

class Service:
	"""One port's server. Routes /a/b-c to method a_b_c(req); state is guarded by one lock."""
	label = ""

	def __init__(self, data_dir):
		self.data_dir = data_dir
		self.lock = threading.RLock()
		self.reset()

	def load(self, name):
		with open(os.path.join(self.data_dir, name), encoding="utf-8") as f:
			return json.load(f) if name.endswith(".json") else f.read()

	def handle(self, req):
		if req.path == "/admin/reset":
			with self.lock:
				self.reset()
			return reply(200, {"result": "ok"})
		if req.path == "/admin/state":
			with self.lock:
				return reply(200, self.state())
		fn = self.route(req.path)
		if fn is None:
			return self.not_found(req)
		try:
			with self.lock:
				return fn(req)
		except BadParam as e:
			return self.bad_param(str(e))

	def route(self, path):
		name = re.sub(r"[/\-.]", "_", path.strip("/"))
		return getattr(self, name, None) if re.match(r"^(api|oauth|pd)", name) else None

	def not_found(self, req):
		return reply(404, {"error": "not_found", "error_description": "No such path: " + req.path})

def make_handler(service, verbose):
	class Handler(BaseHTTPRequestHandler):
		do_GET = lambda self: self.dispatch("GET")
		do_POST = lambda self: self.dispatch("POST")

		def dispatch(self, method):
			parts = urlsplit(self.path)
			params = parse_qs(parts.query, keep_blank_values=True)
			raw = self.rfile.read(int(self.headers.get("Content-Length") or 0)) if method == "POST" else b""
			if raw and "json" not in self.headers.get("Content-Type", "") and "multipart" not in self.headers.get("Content-Type", ""):
				for k, v in parse_qs(raw.decode("utf-8", "replace"), keep_blank_values=True).items():
					params.setdefault(k, []).extend(v)
			try:
				status, ctype, body, headers = service.handle(Request(method, parts.path, params, raw, self.headers))
			except HttpError as e:
				status, ctype, body, headers = reply(e.status, e.body)
			except Exception as e:
				traceback.print_exc()
				status, ctype, body, headers = reply(500, {"error": "server_error", "error_description": repr(e)})
			self.send_response(status)
			for k, v in headers.items():
				self.send_header(k, v)
			self.send_header("Content-Type", ctype)
			self.send_header("Content-Length", str(len(body)))
			self.send_header("Cache-Control", "no-cache")
			self.end_headers()
			self.wfile.write(body)

		def log_message(self, fmt, *args):
			if verbose:
				sys.stderr.write("[%s] %s\n" % (service.label, fmt % args))
	return Handler

# ---------------------------------------------------------------- 18080: the app's API server
COUNTERS = {"DING": "DingCount", "CAI": "CaiCount", "COMMENT": "CommentCount", "RANT": "RantCount", "SHARE": "ShareCount"}

class ApiService(Service):
	label = "api"

	def __init__(self, data_dir, comments):
		self.comments = comments
		Service.__init__(self, data_dir)

	def reset(self):
		self.sections = {s["ID"]: dict(s) for s in self.load("sections.json")}
		self.albums, self.photos = {}, {}
		for a in self.load("albums.json"):
			a = dict(a)
			a["Photos"] = [dict(p) for p in a.get("Photos", [])]
			for i, p in enumerate(a["Photos"]):
				defaults = dict(Type=1, DingCount=0, CaiCount=0, CommentCount=0, OrderIndex=i + 1, OriginalUrl=p.get("BigUrl"),
								ContentText=re.sub(r"<[^>]*>", "", p.get("Content") or ""))
				p.update({k: v for k, v in defaults.items() if k not in p})
				self.photos[p["ID"]] = (p, a)
			self.albums[a["ID"]] = a
		self.links = self.load("links.json")
		self.config = self.load("config.json")
		self.about = self.load("about.html")
		self.users, self.tokens, self.refresh_tokens, self.subs = {}, {}, {}, {}
		self.feedback, self.tracks, self.avatars, self.read = [], [], {}, {}

	def state(self):
		return {"users": list(self.users.values()), "tokens": self.tokens, "refreshTokens": self.refresh_tokens,
				"subscriptions": {uid: sorted(s) for uid, s in self.subs.items()},
				"feedback": self.feedback, "tracks": self.tracks,
				"avatars": {uid: {"bytes": len(b[-1]), "url": self.user_url(self.users[uid])} for uid, b in self.avatars.items()},
				"read": {k: sorted(v) for k, v in self.read.items()},
				"counters": {a["ID"]: {k: a.get(k, 0) for k in ["ViewCount"] + list(COUNTERS.values())} for a in self.albums.values()},
				"comments": self.comments.comment_list()}

	def bad_param(self, message):
		return self.fail(1, message)

	def route(self, path):
		if path == "/admin/version":
			return self.admin_version
		for prefix, fn in (("/img/", self.picture), ("/avatar/", self.avatar_file), ("/link/", self.link_page)):
			if path.startswith(prefix):
				return fn
		return Service.route(self, path)

	def admin_version(self, req):
		# for the tests: a JSON body {VersionCode, Forcibly, Urls, Explain} is offered until the next reset
		self.config["Version"] = json.loads(req.raw)
		return reply(200, {"result": "ok"})

	# envelope and token helpers
	def ok(self, data=None, message="OK"):
		return reply(200, {"Code": 0, "Message": message, "Data": data})

	def fail(self, code, message):
		return reply(200, {"Code": code, "Message": message, "Data": None})

	def token_user(self, req, required=True):
		auth = req.headers.get("Authorization") or ""
		tok = req.one("access_token", "accessToken") or (auth[7:].strip() if auth.lower().startswith("bearer ") else None)
		t = self.tokens.get(tok) if tok else None
		if t and t["expires"] > now_ms():
			return self.users[t["user"]]
		if not required:
			return None
		if not tok:
			raise HttpError(401, {"error": "unauthorized", "error_description": "Full authentication is required to access this resource"})
		raise HttpError(401, {"error": "invalid_token", "error_description": "Invalid or expired access token: " + tok})

	def user_by_name(self, name):
		return next((u for u in self.users.values() if u["UserName"] == name), None)

	def new_user(self, name, nick):
		uid = max(self.users, default=0) + 1
		self.users[uid] = {"ID": uid, "UserName": name, "NickName": nick or name, "Created": now_ms()}
		self.subs[uid] = {s["ID"]: now_ms() for s in self.sections.values() if s.get("Fixed") or s.get("Default")}
		return self.users[uid]

	def user_url(self, u):
		return "%s/avatar/%d_%d.jpg" % (BASE, u["ID"], len(self.avatars[u["ID"]])) if u["ID"] in self.avatars else "%s/img/user%d_96x96.png" % (BASE, u["ID"])

	def user_info(self, u):
		return {"ID": u["ID"], "UserName": u["UserName"], "NickName": u["NickName"], "Url": self.user_url(u)}

	def set_avatar(self, u, data):
		try:
			img = b64decode(data)
		except ValueError as e:
			raise BadParam("avatar data: %s" % e)
		if not img:
			raise BadParam("avatar data is empty")
		self.avatars.setdefault(u["ID"], []).append(img)  # each upload is a new file under its own URL

	# OAuth2
	def oauth_token(self, req):
		grant = req.one("grant_type")
		if grant == "password":
			name = req.one("username")
			if not name:
				raise HttpError(400, {"error": "invalid_request", "error_description": "username is required"})
			user = self.user_by_name(name) or self.new_user(name, name)
		elif grant == "refresh_token":
			uid = self.refresh_tokens.pop(req.one("refresh_token") or "", None)
			if uid is None:
				raise HttpError(401, {"error": "invalid_grant", "error_description": "Invalid refresh token"})
			user = self.users[uid]
		else:
			raise HttpError(401, {"error": "invalid_grant", "error_description": "Unsupported grant type: %s" % grant})
		ttl = int(self.config.get("TokenSeconds", 3600))
		access, refresh = secrets.token_hex(16), secrets.token_hex(16)
		self.tokens[access] = {"user": user["ID"], "expires": now_ms() + ttl * 1000, "client": req.one("client_id")}
		self.refresh_tokens[refresh] = user["ID"]
		return reply(200, {"access_token": access, "token_type": "bearer", "refresh_token": refresh, "expires_in": ttl})

	# common
	def api_systime(self, req):
		return self.ok({"Time": now_ms()})

	def api_launch_image(self, req):
		return self.ok(list(self.config.get("LaunchImages", [])))

	def api_about(self, req):
		return self.ok(self.about)

	def api_check_update(self, req):
		return self.ok(self.config.get("Version"))

	def api_feedback_save(self, req):
		content = req.one("content")
		if not content:
			return self.fail(1, "content is required")
		user = self.token_user(req, False)
		self.feedback.append({"contact": req.one("contact"), "content": content, "user": user and user["ID"], "time": now_ms()})
		return self.ok()

	# sections
	def section_info(self, s, user=None):
		d = {k: s.get(k) for k in ("ID", "Title", "Icon", "Fixed", "Default", "New")}
		d["LastUpdateTime"] = max((a["LastUpdateTime"] for a in self.albums.values() if a["SectionID"] == s["ID"]), default=s.get("LastUpdateTime"))
		sub = self.subs[user["ID"]] if user else {}
		d["Enabled"] = s["ID"] in sub if user else bool(s.get("Fixed") or s.get("Default"))
		d["SubscribeTime"] = sub.get(s["ID"])
		return d

	def api_section_list(self, req):
		user = self.token_user(req, False)
		items = [self.section_info(s, user) for s in sorted(self.sections.values(), key=lambda s: s["ID"])]
		return self.ok({"Total": len(items), "List": items})

	def api_section_my(self, req):
		user = self.token_user(req)
		sub = self.subs[user["ID"]]
		return self.ok([self.section_info(self.sections[sid], user) for sid in sorted(sub, key=lambda i: sub[i])])

	def section_ids(self, req):
		ids = req.ints("sections")
		unknown = [i for i in ids if i not in self.sections]
		if not ids or unknown:
			raise BadParam("unknown sections: %s" % unknown if unknown else "sections is required")
		return ids

	def api_section_subscribe(self, req):
		user, ids = self.token_user(req), self.section_ids(req)
		for sid in ids:
			self.subs[user["ID"]].setdefault(sid, now_ms())
		return self.ok()

	def api_section_unsubscribe(self, req):
		user, ids = self.token_user(req), self.section_ids(req)
		fixed = [i for i in ids if self.sections[i].get("Fixed")]
		if fixed:
			return self.fail(1, "fixed sections cannot be unsubscribed: %s" % fixed)
		for sid in ids:
			self.subs[user["ID"]].pop(sid, None)
		return self.ok()

	# albums, photos, links
	def viewer_keys(self, user, uuid):
		return (["user:%d" % user["ID"]] if user else []) + (["uuid:" + uuid] if uuid else [])

	def photos_info(self, a, read):
		d = {k: a.get(k) for k in ("ID", "AD", "Hot", "New", "Title", "Review", "MiddleCover", "BigCover", "Editor",
									"ViewCount", "RantCount", "CommentCount", "DingCount", "CaiCount", "PublicDate", "LastUpdateTime")}
		d.update(Section=self.section_info(self.sections[a["SectionID"]]), Count=len(a["Photos"]), HaveRead=a["ID"] in read)
		return d

	def api_photos_list(self, req):
		user, secs = self.token_user(req, False), req.ints("sections")
		index, size = req.int(0, "pageIndex"), req.int(10, "pageSize")
		unread = (req.one("unread") or "").lower() == "true"
		read = set().union(*[self.read.get(k, set()) for k in self.viewer_keys(user, req.one("uuid"))])
		hits = [a for a in sorted(self.albums.values(), key=lambda a: (-a["PublicDate"], -a["ID"]))
				if (not secs or a["SectionID"] in secs) and not (unread and a["ID"] in read)]
		page = hits if size < 0 else hits[index * size:(index + 1) * size]
		return self.ok({"Total": len(hits), "List": [self.photos_info(a, read) for a in page]})

	def api_photos_detail(self, req):
		album = self.albums.get(req.int(None, "photosID"))
		if album is None:
			return self.fail(2, "no album with photosID %s" % req.one("photosID"))
		photos = sorted(album["Photos"], key=lambda p: p["OrderIndex"])
		return self.ok({"Total": len(photos), "List": photos})

	def api_link_list(self, req):
		album_id, index, size = req.int(None, "photosID"), req.int(0, "pageIndex"), req.int(-1, "pageSize")
		hits = [{k: l.get(k) for k in ("ID", "Title", "Description", "Icon", "Url")} for l in self.links if l.get("PhotosID") == album_id]
		return self.ok({"Total": len(hits), "List": hits if size < 0 else hits[index * size:(index + 1) * size]})

	def api_track_submit(self, req):
		user = self.token_user(req, False)
		action, kind, ids = (req.one("actionType") or "").upper(), (req.one("objectType") or "").upper(), req.many("objectID")
		if not action or not kind or not ids:
			return self.fail(1, "actionType, objectType and objectID are required")
		uuid = req.one("uuid")
		votes = ("DING", "CAI")  # one vote, ding or cai, per item and device
		if action in votes and any(t["actionType"] in votes and t["objectType"] == kind and t["objectID"] == ids and t["uuid"] == uuid for t in self.tracks):
			return self.fail(1, "already voted")
		self.tracks.append({"actionType": action, "objectType": kind, "objectID": ids, "uuid": uuid, "position": req.one("position"),
							"platCode": req.one("platCode"), "user": user and user["ID"], "time": now_ms()})
		for oid in filter(str.isdigit, ids):
			album = self.albums.get(int(oid)) if kind in ("PHOTOS", "AD") else None
			photo = self.photos.get(int(oid), (None, None)) if kind == "PHOTO" else (None, None)
			target, album = (album, album) if album else photo
			if target is None:
				continue
			if action == "VIEW":
				for key in self.viewer_keys(user, uuid):
					self.read.setdefault(key, set()).add(album["ID"])
				album["ViewCount"] = album.get("ViewCount", 0) + 1
			elif action in COUNTERS:
				target[COUNTERS[action]] = target.get(COUNTERS[action], 0) + 1
		return self.ok()

	# users
	def api_user_me(self, req):
		return self.ok(self.user_info(self.token_user(req)))

	def api_user_is_open(self, req):
		name = req.one("userName")
		return self.ok({"Result": 1 if name and self.user_by_name(name) else 0})

	def api_user_register(self, req):
		name = req.one("userName")
		if not name:
			return self.fail(1, "userName is required")
		user = self.user_by_name(name) or self.new_user(name, req.one("nickName"))
		if req.one("nickName"):
			user["NickName"] = req.one("nickName")
		user["PlatCode"] = req.one("platCode")
		if req.one("avatar"):
			self.set_avatar(user, req.one("avatar"))
		return self.ok(self.user_info(user))

	def api_user_edit(self, req):
		user, nick = self.token_user(req), req.one("nickName")
		if not nick:
			return self.fail(1, "nickName is required")
		user["NickName"] = nick
		return self.ok()

	def api_user_avatar_save(self, req):
		user = self.token_user(req)
		if not req.one("data"):
			return self.fail(1, "data is required")
		self.set_avatar(user, req.one("data"))
		return self.ok(self.user_url(user))

	def api_user_avatar_get(self, req):
		names = req.many("userNames")
		# one entry per id or name asked for, in that order (the app pairs them by position)
		found = [self.users.get(uid) or {"ID": uid, "UserName": "", "NickName": ""} for uid in req.ints("userIds")]
		found += [self.user_by_name(n) or {"ID": 0, "UserName": n, "NickName": n} for n in names]
		return self.ok([{"UID": u["ID"], "UserName": u["UserName"], "NickName": u["NickName"],
						 "CheckCode": zlib.crc32(self.avatars.get(u["ID"], [b""])[-1]), "Url": self.user_url(u)} for u in found])

	# files
	def picture(self, req):
		m = re.match(r"^/img/([\w\-]+)\.(png|gif)$", req.path)
		if not m:
			return self.not_found(req)
		name, ext = m.groups()
		if ext == "gif":
			return 200, "image/gif", make_gif(colour(name), *picture_size(name, (32, 32))), {}
		return 200, "image/png", make_png(colour(name), *picture_size(name, (160, 120))), {}

	def avatar_file(self, req):
		m = re.match(r"^/avatar/(\d+)_(\d+)\.jpg$", req.path)
		files = self.avatars.get(int(m.group(1)), []) if m else []
		img = files[int(m.group(2)) - 1] if m and 0 < int(m.group(2)) <= len(files) else None
		if img is None:
			return self.not_found(req)
		return 200, "image/png" if img.startswith(b"\x89PNG") else "image/jpeg", img, {}

	def link_page(self, req):
		link = next((l for l in self.links if req.path == "/link/%s" % l["ID"]), None)
		if link is None:
			return self.not_found(req)
		html = "<html><head><meta charset='utf-8'><title>%s</title></head><body><h3>%s</h3><p>%s</p></body></html>" % (link["Title"], link["Title"], link["Description"])
		return 200, "text/html; charset=utf-8", html.encode("utf-8"), {}

# ---------------------------------------------------------------- 18081: the Changyan comment service
class CommentService(Service):
	label = "comments"

	def reset(self):
		self.config = self.load("config.json").get("CommentUser", {})
		self.users, self.codes, self.tokens, self.refresh_tokens = {}, {}, {}, {}
		self.topics, self.comments, self.shares = {}, {}, []

	def state(self):
		return {"users": self.users, "codes": self.codes, "tokens": self.tokens, "topics": list(self.topics.values()),
				"comments": self.comment_list(), "shares": self.shares}

	def comment_list(self):
		with self.lock:
			return [dict(c) for c in self.comments.values()]

	def route(self, path):
		return Service.route(self, path) if path.startswith("/api/") else None

	def error(self, status, code, msg):
		return HttpError(status, {"error_code": code, "error_msg": msg})

	def bad_param(self, message):
		raise self.error(400, 10001, message)

	def token_user(self, req):
		tok = req.one("access_token")
		if not tok:
			raise self.error(401, 10002, "access_token is missing")
		t = self.tokens.get(tok)
		if not t or t["expires"] < now_ms():
			raise self.error(401, 10003, "access_token is invalid or expired")
		return self.users[t["user_id"]]

	def topic(self, req):
		t = self.topics.get(req.int(None, "topic_id"))
		if t is None:
			raise self.error(404, 10004, "no topic with topic_id %s" % req.one("topic_id"))
		return t

	def comment(self, req, name="cmt_id"):
		c = self.comments.get(req.int(None, name))
		if c is None:
			raise self.error(404, 10005, "no comment with %s %s" % (name, req.one(name)))
		return c

	# sign-in
	def api_oauth2_authorize(self, req):
		redirect = req.one("redirect_uri")
		if not redirect:
			raise self.error(400, 10001, "redirect_uri is required")
		uid = req.int(int(self.config.get("user_id", 10001)), "user")
		platform = req.int(int(self.config.get("platform_id", 2)), "platform_id")
		nick = req.one("nickname") or (self.users[uid]["nickname"] if uid in self.users else None) \
			or (self.config.get("nickname", "user") if uid == self.config.get("user_id") else "user%d" % uid)
		self.users[uid] = {"passport_id": str(uid), "user_id": uid, "platform_id": platform, "from": str(platform),
						   "nickname": nick, "img_url": "%s/img/cy%d_96x96.png" % (BASE, uid), "profile_url": "",
						   "expired": False, "grant": True, "is_shared": False, "isPrimary": True, "followers_count": 0}
		code = secrets.token_hex(8)
		self.codes[code] = {"user_id": uid, "redirect_uri": redirect, "state": req.one("state"), "client_id": req.one("client_id")}
		query = {"code": code, **({"state": req.one("state")} if req.one("state") else {})}
		location = redirect + ("&" if "?" in redirect else "?") + urlencode(query)
		return 302, "text/html; charset=utf-8", b"<a href='%s'>continue</a>" % location.encode(), {"Location": location}

	def api_oauth2_token(self, req):
		grant = req.one("grant_type") or "authorization_code"
		if grant == "authorization_code":
			c = self.codes.pop(req.one("code") or "", None)
			if c is None:
				raise self.error(400, 10006, "invalid or used code")
			uid = c["user_id"]
		elif grant == "refresh_token":
			uid = self.refresh_tokens.pop(req.one("refresh_token") or "", None)
			if uid is None:
				raise self.error(400, 10006, "invalid refresh_token")
		else:
			raise self.error(400, 10001, "unsupported grant_type " + grant)
		ttl = int(self.config.get("token_seconds", 30 * 24 * 3600))
		access, refresh = secrets.token_hex(16), secrets.token_hex(16)
		self.tokens[access] = {"user_id": uid, "expires": now_ms() + ttl * 1000}
		self.refresh_tokens[refresh] = uid
		return reply(200, {"access_token": access, "expires_in": ttl, "token_type": "bearer", "refresh_token": refresh, "uid": str(uid)})

	def api_open_user_info(self, req):
		p = self.token_user(req)
		mine = [c for c in self.comments.values() if c["user_id"] == p["user_id"]]
		replies = [c for c in self.comments.values() if c["reply_id"] in {m["comment_id"] for m in mine}]
		return reply(200, {"passports": [p], "nickname": p["nickname"], "from": p["from"], "sign": "",
						   "comment_sum": len(mine), "latest_reply_sum": len(replies)})

	# topics and comments
	def comment_out(self, c, depth=0):
		d = {k: c[k] for k in ("comment_id", "content", "create_time", "support_count", "oppose_count", "reply_count", "from", "attachments")}
		d["passport"] = self.users.get(c["user_id"])
		parent = self.comments.get(c["reply_id"])
		d["comments"] = [self.comment_out(parent, depth + 1)] if parent and depth < 5 else []
		return d

	def page(self, items, order, req, default_size=30):
		"""Orders (time: newest first; hot: most supported first), pages (1-based) and formats comments."""
		items = sorted(items, key=lambda c: (c["support_count"] if order == "hot" else 0, c["create_time"], c["comment_id"]), reverse=True)
		size = req.int(default_size, "outer_page_size")
		no = max(req.int(1, "outer_page_no"), 1)
		return [self.comment_out(c) for c in items[(no - 1) * size:no * size]], size, no

	def topic_sums(self, t):
		cs = [c for c in self.comments.values() if c["topic_id"] == t["topic_id"]]
		return {"cmt_sum": len(cs), "outer_cmt_sum": len(cs), "participation_sum": len({c["user_id"] for c in cs}),
				"share_sum": t["share_sum"], "like_sum": t["like_sum"]}

	def api_open_topic_load(self, req):
		url, source = req.one("topic_url"), req.one("topic_source_id")
		if not url and not source:
			raise BadParam("topic_url or topic_source_id is required")
		t = next((t for t in self.topics.values() if (t["topic_source_id"] == source if source else t["topic_url"] == url)), None)
		if t is None:
			tid = max(self.topics, default=0) + 1
			t = self.topics[tid] = {"topic_id": tid, "topic_url": url, "topic_source_id": source, "topic_title": req.one("topic_title"),
									"share_sum": 0, "like_sum": 0, "create_time": now_ms()}
		cs, size, _ = self.page([c for c in self.comments.values() if c["topic_id"] == t["topic_id"]], req.one("order_by"), req)
		return reply(200, dict(t, comments=cs, page_size=size, topic_request_key=str(t["topic_id"]), **self.topic_sums(t)))

	def api_open_comment_list(self, req):
		t = self.topic(req)
		cs, size, no = self.page([c for c in self.comments.values() if c["topic_id"] == t["topic_id"]], req.one("order_by"), req)
		return reply(200, dict(comments=cs, page_no=no, page_size=size, topic_id=t["topic_id"], **self.topic_sums(t)))

	def api_open_user_comment_submit(self, req):
		p, t = self.token_user(req), self.topic(req)
		content = req.one("cmt_content")
		if not content:
			raise BadParam("cmt_content is required")
		parent = self.comment(req, "cmt_reply_id") if req.int(0, "cmt_reply_id") else None
		if parent and parent["topic_id"] != t["topic_id"]:
			raise self.error(404, 10005, "comment %d is not in topic %d" % (parent["comment_id"], t["topic_id"]))
		try:
			attachments = [u if isinstance(u, dict) else {"url": u} for u in json.loads(req.one("attachment_urls") or "[]")]
		except ValueError:
			raise BadParam("attachment_urls must be a JSON array")
		cid = max(self.comments, default=1000) + 1
		self.comments[cid] = {"comment_id": cid, "topic_id": t["topic_id"], "content": content, "create_time": now_ms(),
							  "support_count": 0, "oppose_count": 0, "reply_count": 0, "from": p["from"], "user_id": p["user_id"],
							  "reply_id": parent["comment_id"] if parent else 0, "attachments": attachments,
							  "share_list": req.one("share_list"), "share_content": req.one("share_content")}
		if parent:
			parent["reply_count"] += 1
		return reply(200, {"id": cid, "comment_id": cid})

	def api_open_user_comment_share(self, req):
		p, t = self.token_user(req), self.topic(req)
		content = req.one("share_content")
		if not content:
			raise BadParam("share_content is required")
		self.shares.append({"id": len(self.shares) + 1, "topic_id": t["topic_id"], "user_id": p["user_id"], "share_content": content,
							"img_urls": req.one("img_urls"), "share_list": req.one("share_list"), "time": now_ms()})
		t["share_sum"] += 1
		return reply(200, {"id": len(self.shares)})

	def api_open_comment_action(self, req):
		c, action = self.comment(req), req.int(1, "action_type")
		key = {1: "support_count", 2: "oppose_count"}.get(action)
		if key:
			c[key] += 1
		return reply(200, {"count": c[key] if key else 0})

# ---------------------------------------------------------------- 18082: the analytics log endpoint
class LogService(Service):
	label = "log"

	def reset(self):
		self.payloads = []

	def state(self):
		return {"payloads": self.payloads}

	def pd(self, req):
		if req.method != "POST":
			return 405, "text/plain", b"POST only", {}
		body = req.raw.decode("utf-8", "replace")
		value = next((p[8:] for p in body.split("&") if p.startswith("content=")), body)
		entry = {"appkey": req.one("appkey"), "time": now_ms(), "raw": body}
		try:
			entry["text"] = b64decode(value).decode("utf-8", "replace")
		except ValueError as e:
			entry["error"] = str(e)
		try:
			entry["json"] = json.loads(entry.get("text") or "")
		except ValueError:
			pass
		self.payloads.append(entry)
		return (400, "text/plain", b"bad content", {}) if "error" in entry else (200, "text/plain", b"ok", {})

def main():
	here = os.path.dirname(os.path.abspath(__file__))
	ap = argparse.ArgumentParser(description="Stand-in servers on 127.0.0.1 (API 18080, comments 18081, log 18082).")
	ap.add_argument("--data", default=os.path.join(here, "data"), help="seed data folder (default stubs/data)")
	ap.add_argument("--verbose", action="store_true", help="log each request to stderr")
	args = ap.parse_args()
	comments = CommentService(args.data)
	services = [(API_PORT, ApiService(args.data, comments)), (CY_PORT, comments), (LOG_PORT, LogService(args.data))]
	for port, service in services:
		try:
			httpd = ThreadingHTTPServer((HOST, port), make_handler(service, args.verbose))
		except OSError as e:
			sys.exit("cannot listen on %s:%d: %s" % (HOST, port, e))
		httpd.daemon_threads = True
		threading.Thread(target=httpd.serve_forever, daemon=True).start()
		print("%s server listening on http://%s:%d" % (service.label, HOST, port), flush=True)
	try:
		threading.Event().wait()
	except KeyboardInterrupt:
		pass

if __name__ == "__main__":
	main()
