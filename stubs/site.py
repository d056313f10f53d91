#!/usr/bin/env python3
"""Stand-in for the classified-ads site that the app is a client of. It serves the site's content
from site.json beside it, computing each answer, and the images under img/.

Start: python3 stubs/site.py [port]   (port 8080 by default, on this machine only)
"""
import json
import os
import sys
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlparse

HERE = os.path.dirname(os.path.abspath(__file__))
with open(os.path.join(HERE, "site.json"), encoding="utf-8") as f:
    DATA = json.load(f)
reports = []


def page(items, query):
    number = int(query.get("page", ["1"])[0])
    return items[(number - 1) * DATA["page_size"]:number * DATA["page_size"]]


def find(items, query):
    return next((item for item in items if str(item["id"]) == query.get("id", [""])[0]), None)


def advert(query):
    found = find(DATA["adverts"], query)
    if found is None:
        return None
    related = [{"id": a["id"], "title": a["title"], "image": a["image"]} for a in DATA["adverts"]
               if a["cat_id"] == found["cat_id"] and a["id"] != found["id"]]
    return dict(found, related=related)


def absolute(value, base):
    """Image paths in the data become URLs on the address the request came to."""
    if isinstance(value, dict):
        return {k: absolute(v, base) for k, v in value.items()}
    if isinstance(value, list):
        return [absolute(v, base) for v in value]
    if isinstance(value, str) and value.startswith("/img/"):
        return base + value
    return value


class Site(BaseHTTPRequestHandler):
    def send(self, code, data, kind="application/json; charset=utf-8"):
        self.send_response(code)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def answer(self, body):
        """Sends body as JSON, or a refusal when there is none."""
        code = 200 if body is not None else 404
        body = body if body is not None else {"message": "Not found"}
        self.send(code, json.dumps(absolute(body, "http://" + self.headers["Host"])).encode())

    def do_GET(self):
        url = urlparse(self.path)
        query = parse_qs(url.query)
        image = os.path.join(HERE, "img", os.path.basename(url.path))
        if url.path.startswith("/img/") and os.path.isfile(image):
            with open(image, "rb") as f:
                return self.send(200, f.read(), "image/png")
        routes = {
            "/home": lambda: {"settings": DATA["settings"], "stories": DATA["stories"],
                              "sliders": DATA["sliders"], "adverts": page(DATA["adverts"], query)},
            "/advert": lambda: advert(query),
            "/blogs": lambda: {"blogs": page(DATA["blogs"], query)},
            "/blog": lambda: find(DATA["blogs"], query),
        }
        self.answer(routes[url.path]() if url.path in routes else None)

    def do_POST(self):
        form = parse_qs(self.rfile.read(int(self.headers.get("Content-Length", 0))).decode())
        post_id, reason = form.get("postId", [""])[0], form.get("reason", [""])[0]
        if urlparse(self.path).path != "/report" or find(DATA["adverts"], {"id": [post_id]}) is None:
            return self.answer(None)
        reports.append({"postId": post_id, "reason": reason})
        print("report received: advert %s, reason: %s" % (post_id, reason), flush=True)
        self.answer({"message": "Thank you, report %d has been received" % len(reports)})


if __name__ == "__main__":
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8080
    server = ThreadingHTTPServer(("127.0.0.1", port), Site)
    print("site stand-in on http://localhost:%d" % port, flush=True)
    server.serve_forever()
